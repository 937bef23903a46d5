package app.torch;

/**
 * Set on TorchController.listener. It receives state and setting events relayed by TorchCore.
 */
public interface TorchListener {


    // Torch State change event
    void onTorchStateChanged(boolean active);


    // Torch Setting change event
    void onSettingChanged(String setting);


}
