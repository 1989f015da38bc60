// Stand-in for Play services' GmsClient (not served): binds to the service in Google Play services' package whose start action getStartServiceAction() names.
package com.google.android.gms.common.internal;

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

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;

public abstract class GmsClient implements Api.Client, ServiceConnection {
    private static final long CONNECT_TIMEOUT_MS = 10_000;
    private final Context context;
    private final Handler handler;
    private final ConnectionCallbacks connectionCallbacks;
    private final OnConnectionFailedListener connectionFailedListener;
    private final Runnable timeout = () -> fail("Timed out binding to ");
    private boolean bound;
    private IInterface service;

    /**
     * serviceId and clientSettings are ignored in this stub, unlike Play services' client, which
     * puts them into its service request.
     */
    protected GmsClient(Context context, Looper looper, int serviceId, ClientSettings clientSettings, ConnectionCallbacks connectionCallbacks, OnConnectionFailedListener connectionFailedListener) {
        this.context = context;
        this.handler = new Handler(looper);
        this.connectionCallbacks = connectionCallbacks;
        this.connectionFailedListener = connectionFailedListener;
    }

    public abstract Feature[] getApiFeatures();

    // Extra arguments for the service, sent as the bind intent's extras.
    protected abstract Bundle getGetServiceRequestExtraArgs();

    protected abstract String getServiceDescriptor();

    protected abstract String getStartServiceAction();

    protected abstract boolean getUseDynamicLookup();

    public abstract int getMinApkVersion();

    // Makes the service interface from its binder.
    protected abstract IInterface createServiceInterface(IBinder binder);

    public IInterface getService() {
        return service;
    }

    @Override
    public void connect() {
        bound = true;
        handler.postDelayed(timeout, CONNECT_TIMEOUT_MS);
        // This stub binds to the service directly on each connect, and never checks
        // getApiFeatures, getMinApkVersion or getUseDynamicLookup against the service, as Play
        // services' client does.
        Intent intent = new Intent(getStartServiceAction()).setPackage("com.google.android.gms").putExtras(getGetServiceRequestExtraArgs());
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
        service = createServiceInterface(binder);
        if (service == null) {
            fail("No binder from ");
        } else {
            handler.removeCallbacks(timeout);
            connectionCallbacks.onConnected();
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
            connectionFailedListener.onConnectionFailed(new RemoteException(reason + getStartServiceAction()));
        }
    }
}
