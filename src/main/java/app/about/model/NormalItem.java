/*
 * Turns a NormalBuilder into an about item, passing on its title, subtitle, icon and click
 * handler. The long-click handler is always null, so a row built this way reacts to taps only.
 */
package app.about.model;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

public final class NormalItem extends AboutItem {

    public static class Access {}

    public static class NormalBuilder {

        public NormalBuilder(Context context) {
            this.context = context;
        }

        public Context context;
        public String title, subtitle;
        public Drawable icon;
        public View.OnClickListener clickListener;

        /**
         * The resource id becomes a Drawable at once through the builder's Context, so context
         * must be non-null and the id must name a drawable when setIcon is called.
         */
        public NormalBuilder setIcon(int icon) {
            this.icon = context.getResources().getDrawable(icon);
            return this;
        }
    }

    public NormalItem(NormalBuilder builder, Access access) {
        super(builder.title, builder.subtitle, builder.icon, builder.clickListener, null);
    }
}
