/*
 * Card view with compat padding for its shadow and without corner-overlap padding. Its margins are
 * shrunk by the shadow inset so that the inset does not widen the gap around the card.
 */
package in.talsara.license.widgets;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class NoPaddingCardView extends CardView {

    public NoPaddingCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPreventCornerOverlap(false);
        setUseCompatPadding(true);
    }

    /**
     * Each side's margin loses its padding minus its content padding; for example, padding 12 and
     * content padding 4 cut that margin by 8. The params object itself is changed, so passing the
     * same object again subtracts again.
     */
    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // Offset the margins by the compat padding so the card lines up with its bounds
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).bottomMargin -= getPaddingBottom() - getContentPaddingBottom();
            ((ViewGroup.MarginLayoutParams) params).leftMargin -= getPaddingLeft() - getContentPaddingLeft();
            ((ViewGroup.MarginLayoutParams) params).rightMargin -= getPaddingRight() - getContentPaddingRight();
            ((ViewGroup.MarginLayoutParams) params).topMargin -= getPaddingTop() - getContentPaddingTop();
        }
        super.setLayoutParams(params);
    }
}
