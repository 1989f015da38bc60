// Stand-in for Play services' TelemetryLoggingClient (not served).
package com.google.android.gms.common.internal;

import com.google.android.gms.tasks.Task;

public interface TelemetryLoggingClient {
    Task<Void> log(TelemetryData telemetryRequest);
}
