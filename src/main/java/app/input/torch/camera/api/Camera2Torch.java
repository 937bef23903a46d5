/*
 * Switches the flash of the first listed camera through the camera2 torch API. turnOn fills
 * cameraIds and flashSupported, which turnOff then requires. Only a successful setTorchMode
 * changes torchOn and notifies the listener. Each failure is reported as a string resource and
 * leaves the state as it was.
 */
package app.input.torch.camera.api;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Build;

import in.talsara.instavolumetorch.R;

@SuppressWarnings("ConstantConditions")
@TargetApi(Build.VERSION_CODES.M)
public class Camera2Torch extends CameraTorchCompat {

    public boolean flashSupported = false;
    public String[] cameraIds;

    public Camera2Torch(Context context) {
        super(context);
        mode = "13";
    }

    @Override
    public void turnOn() {
        if (!torchOn) {
            CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
            try {
                cameraIds = manager.getCameraIdList();
            } catch (CameraAccessException e) {
                Resources r = context.getResources();
                reportError(r.getString(R.string.camera_error));
                return;
            }
            try {
                // An empty id list or a null FLASH_INFO_AVAILABLE value both land in the catch
                // below: the index throws, and unboxing null throws. Both cases are reported as
                // unsupported.
                CameraCharacteristics characteristics = manager.getCameraCharacteristics(cameraIds[0]);
                flashSupported = characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
            } catch (Exception e) {
                Resources r = context.getResources();
                reportError(r.getString(R.string.torch_unsupported));
                return;
            }
            // A camera without flash returns silently, with no error reported.
            if (flashSupported) {
                try {
                    // setTorchMode needs API 23, which the TargetApi annotation declares.
                    manager.setTorchMode(cameraIds[0], true);
                    setTorchOn(true);
                } catch (CameraAccessException e) {
                    Resources r = context.getResources();
                    reportError(r.getString(R.string.camera_busy));
                }
            }
        }
    }

    @Override
    public void turnOff() {
        if (torchOn && cameraIds != null && flashSupported) {
            CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
            boolean result = true;
            try {
                manager.setTorchMode(cameraIds[0], false);
            } catch (CameraAccessException e) {
                Resources r = context.getResources();
                reportError(r.getString(R.string.torch_unsupported));
                result = false;
            }
            // A failed setTorchMode leaves torchOn true, so a later turnOff tries again.
            if (result) {
                setTorchOn(false);
            }
        }
    }

}
