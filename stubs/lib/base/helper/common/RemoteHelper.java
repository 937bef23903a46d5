package lib.base.helper.common;

import android.os.IBinder;
import android.util.Log;

import app.core.callback.CallbackStub;

/**
 * Stand-in for the remote side's helper: wraps a callback for delivery and logs failed calls.
 */
public final class RemoteHelper {

    public static IBinder wrap(CallbackStub callback) {
        return callback;
    }

    public static void logError(String message, Throwable error) {
        Log.e("RemoteHelper", message, error);
    }
}
