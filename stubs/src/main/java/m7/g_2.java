// Stand-in for Play services' GmsClient (not served): binds to the service in Google Play services' package whose start action K() names.
package m7;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.RemoteException;

import com.google.android.gms.common.api.Api;

public abstract class g_2 implements Api.Client, ServiceConnection {
    private static final long CONNECT_TIMEOUT_MS = 10_000;
    private final Context context;
    private final Handler handler;
    private final l7.c_2 connectionCallbacks;
    private final l7.g_2 connectionFailedListener;
    private final Runnable timeout = () -> fail("Timed out binding to ");
    private boolean bound;
    private IInterface service;

    protected g_2(Context context, Looper looper, int serviceId, d_2 clientSettings, l7.c_2 connectionCallbacks, l7.g_2 connectionFailedListener) {
        this.context = context;
        this.handler = new Handler(looper);
        this.connectionCallbacks = connectionCallbacks;
        this.connectionFailedListener = connectionFailedListener;
    }

    public abstract j7.d_2[] A();

    // Extra arguments for the service, sent as the bind intent's extras.
    protected abstract Bundle F();

    // Interface descriptor.
    protected abstract String J();

    // Start action of the service.
    protected abstract String K();

    protected abstract boolean N();

    public abstract int n();

    // Makes the service interface from its binder.
    protected abstract IInterface x(IBinder binder);

    public IInterface I() {
        return service;
    }

    @Override
    public void connect() {
        bound = true;
        handler.postDelayed(timeout, CONNECT_TIMEOUT_MS);
        Intent intent = new Intent(K()).setPackage("com.google.android.gms").putExtras(F());
        if (!context.bindService(intent, this, Context.BIND_AUTO_CREATE)) {
            fail("No service for ");
        }
    }

    @Override
    public void disconnect() {
        handler.removeCallbacks(timeout);
        if (bound) {
            bound = false;
            context.unbindService(this);
        }
        service = null;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        if (!bound) {
            return;
        }
        service = x(binder);
        if (service == null) {
            fail("No binder from ");
        } else {
            handler.removeCallbacks(timeout);
            connectionCallbacks.a();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        service = null;
    }

    @Override
    public void onNullBinding(ComponentName name) {
        fail("No binder from ");
    }

    private void fail(String reason) {
        if (bound) {
            connectionFailedListener.a(new RemoteException(reason + K()));
        }
    }
}
