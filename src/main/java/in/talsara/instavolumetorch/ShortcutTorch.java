package in.talsara.instavolumetorch;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;

/**
 * Activity with no UI that lights the torch and finishes at once.
 */
public class ShortcutTorch extends Activity {

    //camera variables
    public boolean hasFlash = false;
    public boolean torchOn = false;
    public Camera camera;
    public Camera.Parameters cameraParams;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //get flash hardware data
        hasFlash = getApplicationContext()
                .getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);

        if (hasFlash) {
            camera = Camera.open();
            cameraParams = camera.getParameters();
        }
        if (hasFlash) {
            // torchOn starts false in every new instance, so each launch takes the turn-on branch.
            if (!torchOn) {
                cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                camera.setParameters(cameraParams);
                camera.startPreview();
                torchOn = true;
            } else {
                cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(cameraParams);
                camera.stopPreview();
                torchOn = false;
            }
        }
        // Finishes immediately so no screen stays visible.
        finish();
    }
}
