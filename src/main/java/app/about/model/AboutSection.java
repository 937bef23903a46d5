/*
 * Groups about items under a title and a style. SectionBuilder collects items in the order addItem
 * is called and turns each NormalBuilder into a NormalItem. build() then hands the builder's list,
 * title and style to a new AboutSection.
 */
package app.about.model;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class AboutSection {

    public static class Access {}

    public static class SectionBuilder {

        public SectionBuilder(Context context) {
            items = new ArrayList<>();
        }

        public String title;

        public int style = 0;

        public List<AboutItem> items;

        public SectionBuilder addItem(NormalItem.NormalBuilder item) {
            items.add(new NormalItem(item, null));
            return this;
        }

        public AboutSection build() {
            return new AboutSection(this, null);
        }
    }

    public List<AboutItem> items;
    public String title;
    public int style = 0;

    public AboutSection(SectionBuilder builder, AboutSection.Access access) {
        // The section keeps the builder's own list, not a copy, so items added through the builder
        // after build() also show up in the section.
        this.items = builder.items;
        this.title = builder.title;
        this.style = builder.style;
    }
}
