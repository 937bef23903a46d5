package app.core.callback;

import android.os.Binder;

/**
 * Stand-in for the remote side's callback stub: the binder that a remote service calls back on.
 */
public class CallbackStub extends Binder {
}
