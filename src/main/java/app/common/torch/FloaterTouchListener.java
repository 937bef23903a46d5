/*
 * Treats each touch on the floating torch button as a gesture. ACTION_DOWN stores the window's
 * start position and the finger's raw position in FlashService fields and shows the remove target.
 * ACTION_MOVE shifts the window by the finger's offset from that start, and ACTION_UP decides
 * between a tap, a removal and a snap. All this state lives in the shared service, so the offsets
 * are only meaningful after a DOWN.
 */
package app.common.torch;

import android.hardware.Camera;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import in.talsara.instavolumetorch.FlashService;

/**
 * Drags the floating button. A touch that barely moves is a tap and toggles the flash; a release
 * over the remove target stops the service; any other release snaps the button to an edge.
 */
public class FloaterTouchListener implements View.OnTouchListener {

    public final FlashService service;

    public FloaterTouchListener(FlashService service) {
        this.service = service;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Both windows' params are fetched on every event, and edits to them take effect only
        // through updateViewLayout.
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) service.floaterLayout.getLayoutParams();
        WindowManager.LayoutParams removeParams = (WindowManager.LayoutParams) service.removeLayout.getLayoutParams();
        // Raw coordinates are relative to the screen, so they stay steady while the window itself
        // moves under the finger.
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                service.initialX = params.x;
                service.initialY = params.y;
                service.lastDragX = rawX;
                service.lastDragY = rawY;

                // The target is GONE until now, so it is measured to centre it above the bottom
                // edge.
                service.removeLayout.setVisibility(View.VISIBLE);
                service.removeLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                removeParams.x = (service.screenSize.x - service.removeLayout.getMeasuredWidth()) / 2;
                // The target's bottom ends up getIconOffset pixels above the bottom of the screen.
                removeParams.y = service.screenSize.y - (service.removeLayout.getMeasuredHeight() + service.getIconOffset());
                service.windowManager.updateViewLayout(service.removeLayout, removeParams);
                return true;

            case MotionEvent.ACTION_MOVE:
                // Offsets from the down position, so the button follows the finger.
                params.x = service.initialX + (rawX - service.lastDragX);
                params.y = service.initialY + (rawY - service.lastDragY);
                service.windowManager.updateViewLayout(service.floaterLayout, params);
                return true;

            case MotionEvent.ACTION_UP:
                service.removeLayout.setVisibility(View.GONE);

                // Up to 5 px on each axis still counts as a tap.
                boolean tap = Math.abs(rawX - service.lastDragX) <= 5
                        && Math.abs(rawY - service.lastDragY) <= 5;
                // Uses the size measured on ACTION_DOWN, with inclusive bounds, and tests the
                // finger's position rather than the button's.
                boolean overRemove = rawX >= removeParams.x
                        && rawX <= removeParams.x + service.removeLayout.getMeasuredWidth()
                        && rawY >= removeParams.y
                        && rawY <= removeParams.y + service.removeLayout.getMeasuredHeight();

                // The tap test comes first, so a tap released over the remove target toggles the
                // flash instead of stopping the service. Only the down and up points are compared:
                // down at (100,200) and up at (104,197) is a tap even if the finger wandered in
                // between.
                if (tap) {
                    // Without a flash there is no camera, and a tap does nothing.
                    if (service.hasFlash) {
                        // flashOn is flipped only after the camera calls return.
                        if (service.flashOn) {
                            service.cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                            service.camera.setParameters(service.cameraParams);
                            service.camera.stopPreview();
                        } else {
                            service.cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                            service.camera.setParameters(service.cameraParams);
                            service.camera.startPreview();
                        }
                        service.flashOn = !service.flashOn;
                    }
                } else if (overRemove) {
                    // onDestroy removes both windows.
                    service.stopSelf();
                } else {
                    // Passes the button's horizontal centre: x 300 with a width of 120 gives 360.
                    service.snapToEdge(params.x + service.floaterLayout.getWidth() / 2);
                }
                return true;
        }
        // Other actions, such as ACTION_CANCEL, are not consumed.
        return false;
    }
}
