package in.talsara.instavolumetorch;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;

/**
 * Activity with no UI that lights the torch, or puts it out when it is lit, and finishes at once.
 */
public class ShortcutTorch extends Activity {

    //camera variables; the torch state and the camera outlive the activity, so that the next
    // launch finds the lit camera
    public boolean hasFlash = false;
    public static boolean torchOn = false;
    public static Camera camera;
    public static Camera.Parameters cameraParams;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //get flash hardware data
        hasFlash = getApplicationContext()
                .getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);

        if (hasFlash && camera == null) {
            try {
                camera = Camera.open();
            } catch (RuntimeException e) {
                // The widget, the tile or the floating button holds the camera.
                finish();
                return;
            }
            cameraParams = camera.getParameters();
        }
        if (hasFlash) {
            // A launch lights the torch; a launch while it is lit turns it off and releases the
            // camera.
            if (!torchOn) {
                cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                camera.setParameters(cameraParams);
                camera.startPreview();
                torchOn = true;
            } else {
                cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(cameraParams);
                camera.stopPreview();
                camera.release();
                camera = null;
                torchOn = false;
            }
        }
        // Finishes immediately so no screen stays visible.
        finish();
    }
}
