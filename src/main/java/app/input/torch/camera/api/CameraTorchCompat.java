/*
 * Base that Camera2Torch and LegacyCameraTorch extend; its mode "11" is replaced by their own
 * constructors.
 */
package app.input.torch.camera.api;

import android.content.Context;

import app.input.torch.camera.CameraTorchBase;

public abstract class CameraTorchCompat extends CameraTorchBase {

    public CameraTorchCompat(Context context) {
        super(context);
        mode = "11";
    }

}
