package app.remote.call;

import android.os.RemoteException;
import app.core.callback.CallbackStub;

public final class RemoteCallRunnable implements Runnable {
    public final ServiceProxy proxy;
    public final CallbackStub callback;

    // Hands the wrapped callback to the remote service; a failed remote call is only logged.
    @Override public final void run() {
        try {
            // The service is read from the proxy when this runs, not when it is built.
            proxy.remoteService.deliver(lib.base.helper.common.RemoteHelper.wrap(callback));
        } catch (RemoteException e) {
            // The exception stops here, so whoever runs this never sees the failure.
            lib.base.helper.common.RemoteHelper.logError("#007 Could not call remote method.", e);
        }
    }

    public RemoteCallRunnable(ServiceProxy proxy, CallbackStub callback) {
        this.proxy = proxy;
        this.callback = callback;
    }
}
