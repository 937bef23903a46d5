/*
 * Tests the floating flash button service under Robolectric with a one-camera shadow. The service
 * is created and started, its floater view receives synthetic touches, and the tests read the
 * floater's WindowManager.LayoutParams, the legacy Camera's flash mode and preview state, and
 * whether the service stopped itself. Choreographer frames are paused in setup, so snap animations
 * advance only when idle(ms) moves the main looper's clock. The edge positions in the asserts are
 * computed from a screen 320 pixels wide in portrait and 470 wide in landscape.
 */
package in.talsara.instavolumetorch;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestSupport.ShadowOneCamera.class)
public class FlashServiceTest {

    private FlashService service;

    @Before
    public void setUp() {
        TestSupport.reset();
        // frames wait for the clock instead of advancing it, so the snap can be watched
        ShadowChoreographer.setPaused(true);
        Context app = RuntimeEnvironment.getApplication();
        // The service's camera path is tested with the flash feature declared present.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        service = Robolectric.buildService(FlashService.class).create().startCommand(0, 1).get();
        // The 50 ms idle lets start-up work posted to the main looper run before the first touch.
        idle(50);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Each event carries one timestamp for both down and event time and goes straight to the
     * floater's dispatchTouchEvent. No real input path is involved, and the event is recycled once
     * handled.
     */
    private void touch(int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        service.floaterLayout.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Sets new qualifiers, then passes the resulting configuration to onConfigurationChanged
     * directly.
     */
    private void rotate(String qualifiers) {
        RuntimeEnvironment.setQualifiers(qualifiers);
        service.onConfigurationChanged(service.getResources().getConfiguration());
    }

    private WindowManager.LayoutParams floater() {
        return (WindowManager.LayoutParams) service.floaterLayout.getLayoutParams();
    }

    @Test
    public void tapTogglesTheFlash() {
        WindowManager wm = (WindowManager) service.getSystemService(Context.WINDOW_SERVICE);
        ShadowWindowManagerImpl shadowWm = Shadow.extract(wm);
        assertTrue(shadowWm.getViews().contains(service.floaterLayout));
        // A down and an up 2 pixels right and 1 down still count as a tap. The first tap sets
        // torch mode and starts the preview, and the second tap, with no movement, turns both off.
        touch(MotionEvent.ACTION_DOWN, 20, 120);
        touch(MotionEvent.ACTION_UP, 22, 121);
        Camera camera = service.camera;
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        assertTrue(shadowOf(camera).isPreviewing());
        touch(MotionEvent.ACTION_DOWN, 20, 120);
        touch(MotionEvent.ACTION_UP, 20, 120);
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
        assertFalse(shadowOf(camera).isPreviewing());
    }

    @Test
    public void dragMovesAndReleaseSnapsToTheNearestEdgeWithABounce() {
        touch(MotionEvent.ACTION_DOWN, 20, 120);
        // Moving from (20,120) to (70,160) shifts the floater by (50,40), so from its start at
        // (0,100) it lands at (50,140).
        touch(MotionEvent.ACTION_MOVE, 70, 160);
        assertEquals(50, floater().x);
        assertEquals(140, floater().y);
        // Released left of the middle, it snaps to the left edge. 50 ms in it has overshot below x
        // = 0, and 500 ms later it rests at 0 with y unchanged. A drag does not stop the service.
        touch(MotionEvent.ACTION_UP, 70, 160);
        idle(50);
        assertTrue("bounces past the edge", floater().x < 0);
        idle(500);
        assertEquals(0, floater().x);
        assertEquals(140, floater().y);
        assertFalse(shadowOf(service).isStoppedBySelf());

        // left side left of the middle, centre right of it: the right edge is the nearer one
        int w = service.floaterLayout.getWidth();
        touch(MotionEvent.ACTION_DOWN, 0, 140);
        touch(MotionEvent.ACTION_MOVE, 160 - w / 4, 140);
        touch(MotionEvent.ACTION_UP, 160 - w / 4, 140);
        idle(600);
        // Dragging from x 0 to 160 - w/4 puts the floater's left side at 160 - w/4 and its centre
        // at 160 + w/4. It settles at 320 - w, with its right side on the screen edge.
        assertEquals(320 - w, floater().x);
    }

    @Test
    public void dropOnRemoveTargetStopsTheService() {
        touch(MotionEvent.ACTION_DOWN, 20, 120);
        // The remove target appears on touch down, centred horizontally: x is (320 - its measured
        // width) / 2.
        WindowManager.LayoutParams remove = (WindowManager.LayoutParams) service.removeLayout.getLayoutParams();
        assertEquals(View.VISIBLE, service.removeLayout.getVisibility());
        assertEquals((320 - service.removeLayout.getMeasuredWidth()) / 2, remove.x);
        // The drop point is the target's centre, its position plus half its measured size.
        // Dropping there makes the service call stopSelf.
        int x = remove.x + service.removeLayout.getMeasuredWidth() / 2;
        int y = remove.y + service.removeLayout.getMeasuredHeight() / 2;
        touch(MotionEvent.ACTION_MOVE, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
        assertTrue(shadowOf(service).isStoppedBySelf());

        // destroyed, it frees the camera; started while the tile holds it, it runs without it
        Camera camera = service.camera;
        // onDestroy is called directly after stopSelf so that the camera release can be checked.
        service.onDestroy();
        assertTrue(shadowOf(camera).isReleased());
        Robolectric.setupService(QTInstaTorch.class).onClick();
        // A service created while the tile holds the camera gets a null camera rather than failing
        // on create.
        assertNull(Robolectric.buildService(FlashService.class).create().get().camera);
    }

    @Test
    public void rotationKeepsTheFloaterOnScreen() {
        int w = service.floaterLayout.getWidth();
        int h = service.floaterLayout.getHeight();
        assertTrue(w > 0 && h > 0);
        floater().x = 100;
        floater().y = 400;
        // Starting at (100,400), landscape moves the floater to the right edge at x = 470 - w. It
        // also pulls y up until the bottom, plus the icon offset, fits within the 320-pixel
        // height.
        rotate("+land");
        idle(600);
        assertEquals(470 - w, floater().x);
        assertTrue(floater().y + h + service.getIconOffset() <= 320);

        // Back in portrait it stays on the right edge, now at x = 320 - w.
        rotate("+port");
        idle(600);
        assertEquals(320 - w, floater().x);
    }
}
