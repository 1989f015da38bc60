package app.telemetry;

import android.content.Context;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.internal.TaskApiCall;

import com.google.android.gms.tasks.Task;

import m7.s_2;
import m7.u_2;
import m7.v_2;

/**
 * Entry point for telemetry uploads; each call to b() wraps the request in a task call that runs
 * against the bound service.
 */
public final class TelemetryClient extends GoogleApi<v_2> implements u_2 {
    public static final int apiVersion = 0;
    private static final Api.ClientKey<TelemetryServiceClient> clientBuilderKey = new Api.ClientKey<>();
    private static final Api.AbstractClientBuilder<TelemetryServiceClient, v_2> clientBuilder = new TelemetryClientBuilder();
    private static final Api<v_2> api = new Api<>("ClientTelemetry.API", clientBuilder, clientBuilderKey);

    public TelemetryClient(Context context, v_2 telemetryOptions) {
        super(context, api, telemetryOptions, GoogleApi.Settings.DEFAULT_SETTINGS);
    }

    @Override
    public final Task<Void> b(s_2 telemetryRequest) {
        TaskApiCall.Builder builder = TaskApiCall.builder();
        builder.setFeatures(x7.d_2.a);
        // With auto-resolve off, a service missing the declared features fails the call instead of
        // trying to resolve them.
        builder.setAutoResolveMissingFeatures(false);
        builder.run(new TelemetryUploadCallback(telemetryRequest));
        return d(builder.build());
    }
}
