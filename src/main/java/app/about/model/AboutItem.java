/*
 * Holds what one row of the about list shows: a title, a subtitle, an optional icon, and optional
 * click and long-click handlers. AboutAdapter reads all of these straight from the public fields
 * when it binds a row.
 */
package app.about.model;

import android.graphics.drawable.Drawable;
import android.view.View;

public class AboutItem {

    public Drawable icon;
    public String title;
    public String subtitle;
    public View.OnClickListener clickListener;
    public View.OnLongClickListener longClickListener;

    public AboutItem(String title, String subtitle, Drawable icon, View.OnClickListener clickListener, View.OnLongClickListener longClickListener) {
        this.icon = icon;
        this.title = title;
        this.subtitle = subtitle;
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
    }
}
