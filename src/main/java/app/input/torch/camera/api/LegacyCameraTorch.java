/*
 * Lights the flash through the older Camera API by holding an open camera with a flash mode set
 * and a running preview. turnOn opens and configures the camera and releases it again on any
 * failure. It starts the preview only while torchOn is false. turnOff stops the preview, releases
 * the camera and clears torchOn.
 */
package app.input.torch.camera.api;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import in.talsara.instavolumetorch.R;

import java.io.IOException;
import java.util.List;

@SuppressWarnings("deprecation")
public class LegacyCameraTorch extends CameraTorchCompat {

    public Camera camera;
    public boolean flashSupported = false;

    public LegacyCameraTorch(Context context) {
        super(context);
        mode = "12";
    }

    @Override
    public void turnOn() {
        boolean result = true;
        // A camera kept from an earlier call is reused rather than reopened. Camera.open throws
        // RuntimeException when it cannot connect, for example when another app holds the camera.
        if (camera == null) {
            try {
                camera = Camera.open();
            } catch (RuntimeException e) {
                result = false;
                reportError(context.getResources().getString(R.string.camera_busy));
            }
        }
        if (result) {
            Camera.Parameters cameraParameters = camera.getParameters();
            List<String> flashModes = cameraParameters.getSupportedFlashModes();
            if (flashModes != null) {
                // Torch mode is preferred; on mode is the fallback when it is the only one
                // offered.
                if (flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                    flashSupported = true;
                    cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                } else if (flashModes.contains(Camera.Parameters.FLASH_MODE_ON)) {
                    flashSupported = true;
                    cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
                }
            }
            // flashSupported is never reset, so once set it stays true on later calls. With no
            // flash mode the parameters are left unchanged and the torch is not lit.
            if (flashSupported) {
                try {
                    camera.setParameters(cameraParameters);
                } catch (RuntimeException e) {
                    result = false;
                    reportError(context.getResources().getString(R.string.torch_unsupported));
                }
            } else {
                result = false;
            }
            // A camera that cannot light is released at once, as turnOff would not release it.
            if (!result) {
                camera.release();
                camera = null;
            }
        }
        // When torchOn is already true, the parameters are reapplied above but the preview is not
        // restarted.
        if (result && !torchOn) {
            try {
                // The preview is drawn to an offscreen texture, so no view on screen is needed.
                camera.setPreviewTexture(new SurfaceTexture(0));
                camera.startPreview();
                setTorchOn(true);
            } catch (IOException e) {
                reportError(context.getResources().getString(R.string.camera_error));
                if (camera != null) {
                    try {
                        camera.release();
                        camera = null;
                    } catch (Exception ignored) {
                    }
                }
            }
        }
    }

    @Override
    public void turnOff() {
        // Does nothing while off or without a held camera.
        if (torchOn && camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
            setTorchOn(false);
        }
    }

}
