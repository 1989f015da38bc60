// Stand-in for Play services' feature constants (not served): the client telemetry feature, as the
// features a telemetry call requires and the features the telemetry API offers.
package com.google.android.gms.common.internal.service;

import com.google.android.gms.common.Feature;

public final class TelemetryFeatures {
    public static final Feature[] CALL_FEATURES = {new Feature("CLIENT_TELEMETRY", 1L)};
    public static final Feature[] API_FEATURES = CALL_FEATURES;
}
