/*
 * Receives setting changes by name; TorchCore implements it and forwards them on.
 */
package app.torch.device;

public interface TorchStateListener
{
    void onSettingChanged(String setting);
}
