/*
 * Turns a HeaderBuilder's title, subtitle and icon into an about item with no click or long-click
 * handler, which AboutAdapter gives view type 0 and the header layout.
 */
package app.about.model;

import android.content.Context;
import android.graphics.drawable.Drawable;

public final class HeaderItem extends AboutItem {

    public static class Access {}

    public static class HeaderBuilder {

        public HeaderBuilder(Context context) {}

        public String title, subtitle;
        public Drawable icon;
    }

    public HeaderItem(HeaderBuilder builder, Access access) {
        super(builder.title, builder.subtitle, builder.icon, null, null);
    }
}
