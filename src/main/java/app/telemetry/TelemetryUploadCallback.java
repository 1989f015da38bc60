/*
 * Runs one upload on a connected TelemetryServiceClient. It takes the bound service as a
 * TelemetryServiceStub, sends the stored request, and then completes the task.
 */
package app.telemetry;

import android.os.RemoteException;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class TelemetryUploadCallback implements RemoteCall {
    public final TelemetryData request;

    public TelemetryUploadCallback(TelemetryData request) {
        this.request = request;
    }

    /**
     * setResult(null) runs only after sendRequest returns. A RemoteException from it skips
     * completion and propagates.
     */
    @Override
    public final void accept(Object client, Object completionSource) throws RemoteException {
        ((TelemetryServiceStub) ((TelemetryServiceClient) client).getService()).sendRequest(request);
        ((TaskCompletionSource) completionSource).setResult(null);
    }
}
