/*
 * Adds an on/off callback, carrying the reporting object's mode, to the inherited listener.
 */
package app.input.torch;

import app.torch.device.TorchStateListener;

public interface TorchListener extends TorchStateListener {

    void onTorchStateChanged(String type, boolean state);

}
