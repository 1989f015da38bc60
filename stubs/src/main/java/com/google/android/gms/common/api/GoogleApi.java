// Stand-in for Play services' GoogleApi (not served): each call connects a client, runs against it, then disconnects.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Looper;
import android.os.RemoteException;

import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public class GoogleApi<O> {
    private final Context context;
    private final Api<O> api;
    private final O options;

    /**
     * The settings argument is ignored in this stub, unlike Play services, which takes its looper
     * and exception mapping from it.
     */
    public GoogleApi(Context context, Api<O> api, O options, Settings settings) {
        this.context = context;
        this.api = api;
        this.options = options;
    }

    // The task fails when the client cannot connect or the call throws.
    protected <T> Task<T> doBestEffortWrite(TaskApiCall call) {
        PendingCall<T> pending = new PendingCall<>(call);
        // Each call builds, connects and disconnects its own client here, unlike Play services,
        // which shares one connected client across calls through its API manager.
        pending.client = api.builder.buildClient(context, Looper.getMainLooper(), new ClientSettings(), options, pending, pending);
        pending.client.connect();
        return pending.source.getTask();
    }

    public static final class Settings {
        public static final Settings DEFAULT_SETTINGS = new Settings();
    }

    private static final class PendingCall<T> implements ConnectionCallbacks, OnConnectionFailedListener {
        private final TaskApiCall call;
        private final TaskCompletionSource<T> source = new TaskCompletionSource<>();
        private Api.Client client;

        PendingCall(TaskApiCall call) {
            this.call = call;
        }

        @Override
        public void onConnected() {
            try {
                call.doExecute(client, source);
            } catch (RemoteException e) {
                source.setException(e);
            }
            client.disconnect();
        }

        @Override
        public void onConnectionFailed(Exception reason) {
            source.setException(reason);
            client.disconnect();
        }
    }
}
