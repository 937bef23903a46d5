/*
 * Lets a child view be dragged vertically inside this frame and settles it either fully open at
 * the top or off the bottom edge. When the child gets off the bottom edge, the owning sheet dialog
 * is dismissed. onAttachedToWindow builds the ViewDragHelper that the touch and scroll methods
 * use. onSizeChanged records the height and half height that the callback uses to choose where a
 * released child settles, and settling then runs frame by frame through computeScroll.
 */
package in.talsara.bottomsheet;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;

import app.shared.sheet.SheetDialog;

import in.talsara.instavolumetorch.R;

public class CollapsingView extends FrameLayout {
    /**
     * Created in onAttachedToWindow; computeScroll and both touch methods dereference it, so they
     * rely on that having run first.
     */
    public ViewDragHelper dragHelper;
    public int height;
    /**
     * Release threshold between snapping open and closing; integer division, so a height of 1001
     * gives 500.
     */
    public int halfHeight;

    public boolean dragEnabled = true;
    public CollapseListener collapseListener;
    public interface CollapseListener{
    }
    public CollapsingView(Context context) {
        super(context);
    }

    public CollapsingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public void computeScroll() {
        super.computeScroll();
        // True while a settle is still moving the child; posting an invalidate brings another
        // computeScroll on the next frame, which keeps the animation going until it ends.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        dragHelper = ViewDragHelper.create(this, 0.8f, new DragCallback());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (dragHelper.shouldInterceptTouchEvent(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        height = h;
        halfHeight = h / 2;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming to this view, so the helper sees
        // every move and the final release.
        return true;
    }

    public void setCollapseListener(CollapseListener  listener) {
        collapseListener = listener;
    }

    public class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            if (!dragEnabled) {
                return false;
            }
            // For the container holding the grid, a drag starts only when the grid is already
            // scrolled to its top, so the grid keeps scrolling until then. While dragging is
            // enabled, any other child is always capturable.
            if (child instanceof LinearLayout && child.getId() == R.id.container) {
                GridView gridView = child.findViewById(R.id.grid);
                if (gridView != null) {
                    return !gridView.canScrollVertically(-1);
                }
            }
            return true;
        }

        @Override
        public void onViewPositionChanged(View capturedChild, int left, int top, int dx, int dy) {
            // Reaching the full height means the child has left the view. The listener must be a
            // SheetDialog for the cast. Dismissal is posted to the decor view when the window has
            // one; otherwise the reason code is set and the dialog is dismissed directly.
            if (top >= height) {
                if (collapseListener != null) {
                    SheetDialog dialog = (SheetDialog) collapseListener;
                    if (dialog.getWindow() != null && dialog.getWindow().getDecorView() != null) {
                        dialog.getWindow().getDecorView().post(dialog.dismissRunnable);
                    } else {
                        dialog.dismissReason = -4;
                        dialog.dismiss();
                    }
                }
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // flinging down
            if (yvel >= 800) {
                // Downward velocity is in pixels per second; at 800 or more the child settles off
                // the bottom whatever its position.
                dragHelper.settleCapturedViewAt(releasedChild.getLeft(), height);
                // settleCapturedViewAt only starts the settle; invalidating triggers
                // computeScroll, which advances it.
                invalidate();
                return;
            }
            // snap open
            if (releasedChild.getTop() < halfHeight) {
                // Example with height 1000: released slowly at top 400, the child settles at 0. At
                // top 600 it goes to 1000 below, which trips the dismiss check in
                // onViewPositionChanged.
                dragHelper.settleCapturedViewAt(releasedChild.getLeft(), 0);
                invalidate();
                return;
            }
            // snap close
            dragHelper.settleCapturedViewAt(releasedChild.getLeft(), height);
            invalidate();
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // Stops the child at the top edge; downward there is no limit here, and the release
            // logic sends it to the full height.
            return top <= 0 ? 0 : top;
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            // A nonzero range lets the helper treat vertical motion as a drag; the whole measured
            // height is used.
            return getMeasuredHeight();
        }
    }
}
