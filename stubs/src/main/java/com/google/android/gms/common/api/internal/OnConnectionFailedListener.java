// Stand-in for Play services' OnConnectionFailedListener (not served).
package com.google.android.gms.common.api.internal;

public interface OnConnectionFailedListener {
    void onConnectionFailed(Exception reason);
}
