package in.talsara.instavolumetorch;

import android.hardware.Camera;
import android.service.quicksettings.TileService;

public class QTInstaTorch extends TileService {
    public static Camera camera;

    @Override
    public void onClick() {
        super.onClick();
        // A null camera means off. A tap opens it and lights it; the next tap stops and releases
        // it. While the widget, the shortcut or the floating button holds the camera, Camera.open
        // throws and the tap does nothing.
        if (camera == null) {
            try {
                camera = Camera.open();
            } catch (RuntimeException e) {
                return;
            }
            Camera.Parameters mParameters;
            mParameters = camera.getParameters();
            mParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(mParameters);
            camera.startPreview();
        } else {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
