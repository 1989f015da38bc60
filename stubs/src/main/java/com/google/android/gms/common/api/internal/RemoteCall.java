// Stand-in for Play services' RemoteCall (not served): runs against the client and completes the completion source.
package com.google.android.gms.common.api.internal;

import android.os.RemoteException;

public interface RemoteCall {
    void accept(Object client, Object completionSource) throws RemoteException;
}
