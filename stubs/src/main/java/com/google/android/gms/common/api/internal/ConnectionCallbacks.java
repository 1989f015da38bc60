// Stand-in for Play services' ConnectionCallbacks (not served).
package com.google.android.gms.common.api.internal;

public interface ConnectionCallbacks {
    void onConnected();
}
