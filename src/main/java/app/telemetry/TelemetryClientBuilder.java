package app.telemetry;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;

import m7.v_2;

/**
 * Builds the telemetry service client; the options object must be a v_2, since buildClient casts
 * it without checking.
 */
final class TelemetryClientBuilder extends Api.AbstractClientBuilder {
    TelemetryClientBuilder() {
    }

    @Override
    public final Api.Client buildClient(Context context, Looper looper, m7.d_2 clientSettings, Object options, l7.c_2 connectionCallbacks, l7.g_2 connectionFailedListener) {
        return new TelemetryServiceClient(context, looper, clientSettings, (v_2) options, connectionCallbacks, connectionFailedListener);
    }
}
