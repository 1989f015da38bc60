/*
 * Creates the TelemetryServiceClient that TelemetryClient's Api needs when Play services opens a
 * connection. The looper, settings and callbacks are passed through unchanged.
 */
package app.telemetry;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.TelemetryLoggingOptions;

/**
 * Builds the telemetry service client; the options object must be a TelemetryLoggingOptions,
 * since buildClient casts it without checking.
 */
final class TelemetryClientBuilder extends Api.AbstractClientBuilder {
    TelemetryClientBuilder() {
    }

    /**
     * The options here are the object GoogleApi got from TelemetryClient's constructor.
     */
    @Override
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings clientSettings, Object options, ConnectionCallbacks connectionCallbacks, OnConnectionFailedListener connectionFailedListener) {
        return new TelemetryServiceClient(context, looper, clientSettings, (TelemetryLoggingOptions) options, connectionCallbacks, connectionFailedListener);
    }
}
