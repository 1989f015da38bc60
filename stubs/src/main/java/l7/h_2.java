// Stand-in for Play services' RemoteCall (not served): runs against the client and completes the completion source.
package l7;

import android.os.RemoteException;

public interface h_2 {
    void a(Object client, Object completionSource) throws RemoteException;
}
