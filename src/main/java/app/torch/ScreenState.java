/*
 * Three screen conditions, held in TorchController's screenState, which starts at SCREEN_ON.
 */
package app.torch;

public enum ScreenState {
    SCREEN_OFF, SCREEN_LOCK, SCREEN_ON
}
