/*
 * Turns a PersonBuilder's title, subtitle and icon into an about item with no click handlers, so
 * its row gets no selectable background; AboutAdapter gives it view type 2 and the person layout.
 */
package app.about.model;

import android.content.Context;
import android.graphics.drawable.Drawable;

public final class PersonItem extends AboutItem {

    public static class Access {}

    public static class PersonBuilder {

        public PersonBuilder(Context context) {
            this.context = context;
        }

        public Context context;
        public String title, subtitle;
        public Drawable icon;

    }

    public PersonItem(PersonBuilder builder, Access access) {
        super(builder.title, builder.subtitle, builder.icon, null, null);
    }
}
