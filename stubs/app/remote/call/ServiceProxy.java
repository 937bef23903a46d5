package app.remote.call;

import android.os.IBinder;
import android.os.RemoteException;

/**
 * Stand-in for the remote side's proxy: it holds the remote service that RemoteCallRunnable
 * hands a callback to.
 */
public class ServiceProxy {

    public RemoteService remoteService;

    public interface RemoteService {
        void deliver(IBinder callback) throws RemoteException;
    }
}
