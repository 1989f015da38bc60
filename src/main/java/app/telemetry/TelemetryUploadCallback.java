package app.telemetry;

import android.os.RemoteException;

import com.google.android.gms.tasks.TaskCompletionSource;

import l7.h_2;

import m7.s_2;

/**
 * Task body for one upload: hands the stored request to the connected service, then completes the
 * task with null.
 */
public final class TelemetryUploadCallback implements h_2 {
    public final s_2 request;

    public TelemetryUploadCallback(s_2 request) {
        this.request = request;
    }

    @Override
    public final void a(Object client, Object completionSource) throws RemoteException {
        ((TelemetryServiceStub) ((TelemetryServiceClient) client).I()).sendRequest(request);
        ((TaskCompletionSource) completionSource).setResult(null);
    }
}
