/*
 * Base for camera-backed torches; its mode "10" is overwritten by the subclass constructors that
 * run after it.
 */
package app.input.torch.camera;

import android.content.Context;

import app.input.torch.TorchFeature;

public abstract class CameraTorchBase extends TorchFeature {

    public CameraTorchBase(Context context) {
        super(context);
        mode = "10";
    }

}
