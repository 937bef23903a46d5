/*
 * Applies the tint once, in the constructor, from the theme's textColorPrimary.
 */
package in.talsara.license.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * Image view that tints its icon with a text color resolved from the current theme.
 */
public final class IconView extends AppCompatImageView {
    public IconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        final TypedValue primaryText = new TypedValue();

        context.getTheme().resolveAttribute(android.R.attr.textColorPrimary, primaryText, true);

        // The data of the resolved value is passed as a style resource and textColorPrimary is
        // read from it; getColor falls back to white when no color is found there.
        TypedArray ta = context.obtainStyledAttributes(
                primaryText.data,
                new int[]{android.R.attr.textColorPrimary});

        int primaryColor = ta.getColor(0, Color.WHITE);

        // SRC_IN keeps the icon's alpha shape and replaces its colors with the resolved one.
        setColorFilter(primaryColor, PorterDuff.Mode.SRC_IN);

        ta.recycle();
    }
}
