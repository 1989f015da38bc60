package app.telemetry;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import m7.g_2;
import m7.v_2;

/**
 * Binder client for the telemetry service; F() hands over the options' own bundle, so options must
 * be non-null.
 */
public final class TelemetryServiceClient extends g_2 {
    private final v_2 options;

    public TelemetryServiceClient(Context context, Looper looper, m7.d_2 clientSettings, v_2 telemetryOptions, l7.c_2 connectionCallbacks, l7.g_2 connectionFailedListener) {
        super(context, looper, 270, clientSettings, connectionCallbacks, connectionFailedListener);
        this.options = telemetryOptions;
    }

    @Override
    public final j7.d_2[] A() {
        return x7.d_2.b;
    }

    @Override
    protected final Bundle F() {
        return this.options.d();
    }

    /**
     * Must equal the descriptor passed to queryLocalInterface in x(); otherwise the same-process
     * interface is never found and the binder is always wrapped.
     */
    @Override
    protected final String J() {
        return "com.google.android.gms.common.internal.service.IClientTelemetryService";
    }

    @Override
    protected final String K() {
        return "com.google.android.gms.common.telemetry.service.START";
    }

    @Override
    protected final boolean N() {
        return true;
    }

    @Override
    public final int n() {
        return 203400000;
    }

    // Uses the in-process interface when available, otherwise wraps the binder.
    @Override
    protected final IInterface x(IBinder iBinder) {
        // A null binder yields null rather than a stub around nothing.
        if (iBinder == null) {
            return null;
        }
        IInterface localInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.service.IClientTelemetryService");
        return localInterface instanceof TelemetryServiceStub ? (TelemetryServiceStub) localInterface : new TelemetryServiceStub(iBinder);
    }
}
