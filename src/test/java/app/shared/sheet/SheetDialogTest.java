/*
 * Tests SheetDialog inside a test activity. One test checks that createShareDialog returns null
 * when nothing resolves a send intent, and the other checks where the CollapsingView root settles
 * after a drag. The drag helper feeds down, move and up events straight into the root, waits out
 * the settle and returns the container's top.
 */
package app.shared.sheet;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;

import in.talsara.bottomsheet.CollapsingView;
import in.talsara.instavolumetorch.R;
import in.talsara.instavolumetorch.TestSupport;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SheetDialogTest {

    private Activity activity;

    @Before
    public void setUp() {
        TestSupport.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void shareDialogIsNullWhenNothingTakesTheIntent() {
        // In the test environment nothing is registered for this send intent, so the activity
        // query comes back empty.
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/*").putExtra(Intent.EXTRA_TEXT, "hi");
        assertNull(SheetDialog.createShareDialog(activity, send, "Share"));
    }

    private SheetDialog show() {
        SheetDialog.Builder builder = new SheetDialog.Builder(activity);
        builder.menuItems = new ArrayList<>();
        builder.theme = R.style.BottomSheet_Dark;
        builder.title = "Sheet";
        SheetDialog sheet = new SheetDialog(activity, builder, null);
        sheet.show();
        // Idling runs the pending layout, so the root has a measured height before any drag.
        shadowOf(Looper.getMainLooper()).idle();
        return sheet;
    }

    /** Drags the sheet by dy, taking moveMs for it, releases it and lets it settle; returns its top. */
    private static int drag(SheetDialog sheet, int dy, long moveMs) {
        View container = sheet.findViewById(R.id.container);
        CollapsingView root = (CollapsingView) container.getParent();
        long t = SystemClock.uptimeMillis();
        // Touches start 1 px below the top at the horizontal middle, so the move ends at y 1 + dy.
        float x = root.getWidth() / 2f;
        touch(root, MotionEvent.ACTION_DOWN, t, x, 1);
        // The up event shares the move's time, so moveMs alone sets the drag speed: 1000 ms is
        // slow and 10 ms is a fling.
        touch(root, MotionEvent.ACTION_MOVE, t + moveMs, x, 1 + dy);
        touch(root, MotionEvent.ACTION_UP, t + moveMs, x, 1 + dy);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        root.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
        return container.getTop();
    }

    private static void touch(View view, int action, long time, float x, float y) {
        MotionEvent event = MotionEvent.obtain(time, time, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void releaseSnapsOpenAboveHalfAndClosesBelowHalfOrOnFling() {
        SheetDialog sheet = show();
        int height = ((CollapsingView) sheet.findViewById(R.id.container).getParent()).height;
        assertTrue(height > 20);

        // A slow drag of a third of the height snaps back to top 0, and the sheet stays open.
        assertEquals(0, drag(sheet, height / 3, 1000));
        assertTrue(sheet.isShowing());

        // A drag of three quarters, past half, slides the sheet to its full height and dismisses
        // it with reason -4.
        assertEquals(height, drag(sheet, height * 3 / 4, 1000));
        assertFalse(sheet.isShowing());
        assertEquals(-4, sheet.dismissReason);

        sheet = show();
        // The same one-third drag done in 10 ms counts as a fling and closes the sheet.
        assertEquals(height, drag(sheet, height / 3, 10));
        assertFalse(sheet.isShowing());
        assertEquals(-4, sheet.dismissReason);
    }
}
