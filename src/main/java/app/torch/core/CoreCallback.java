package app.torch.core;

// call next parent (TorchController) to notify device change
public interface CoreCallback {
}
