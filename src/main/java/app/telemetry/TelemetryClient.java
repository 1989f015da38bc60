/*
 * Sets up the client-telemetry Api from a client key and TelemetryClientBuilder, and turns each
 * log() call into a Play services task. log() builds a TaskApiCall that requires the telemetry
 * call features and runs TelemetryUploadCallback with the request. The call is submitted as a
 * best-effort write, and its Task is returned to the caller.
 */
package app.telemetry;

import android.content.Context;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.gms.common.internal.TelemetryLoggingClient;
import com.google.android.gms.common.internal.TelemetryLoggingOptions;
import com.google.android.gms.common.internal.service.TelemetryFeatures;

import com.google.android.gms.tasks.Task;

/**
 * Entry point for telemetry uploads; each call to log() wraps the request in a task call that runs
 * against the bound service.
 */
public final class TelemetryClient extends GoogleApi<TelemetryLoggingOptions> implements TelemetryLoggingClient {
    public static final int apiVersion = 0;
    /**
     * Links the Api to the TelemetryServiceClient instances the builder creates, so Play services
     * can find the connected client for this API.
     */
    private static final Api.ClientKey<TelemetryServiceClient> clientBuilderKey = new Api.ClientKey<>();
    private static final Api.AbstractClientBuilder<TelemetryServiceClient, TelemetryLoggingOptions> clientBuilder = new TelemetryClientBuilder();
    /**
     * Shared by every TelemetryClient instance, so all of them go through the same client key and
     * builder.
     */
    private static final Api<TelemetryLoggingOptions> api = new Api<>("ClientTelemetry.API", clientBuilder, clientBuilderKey);

    public TelemetryClient(Context context, TelemetryLoggingOptions telemetryOptions) {
        // The options object goes to GoogleApi and on to TelemetryClientBuilder when a connection
        // is built.
        super(context, api, telemetryOptions, GoogleApi.Settings.DEFAULT_SETTINGS);
    }

    @Override
    public final Task<Void> log(TelemetryData telemetryRequest) {
        TaskApiCall.Builder builder = TaskApiCall.builder();
        // The service must offer these features for the call to run.
        builder.setFeatures(TelemetryFeatures.CALL_FEATURES);
        // Missing features are not auto-resolved for this call.
        builder.setAutoResolveMissingFeatures(false);
        builder.run(new TelemetryUploadCallback(telemetryRequest));
        // The returned Task completes when TelemetryUploadCallback sets its result.
        return doBestEffortWrite(builder.build());
    }
}
