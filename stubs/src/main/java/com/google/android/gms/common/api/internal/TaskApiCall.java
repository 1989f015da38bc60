// Stand-in for Play services' TaskApiCall (not served): a remote call run against a connected client.
package com.google.android.gms.common.api.internal;

import android.os.RemoteException;

import com.google.android.gms.tasks.TaskCompletionSource;

import l7.h_2;

public final class TaskApiCall {
    private final h_2 remoteCall;

    private TaskApiCall(h_2 remoteCall) {
        this.remoteCall = remoteCall;
    }

    public static Builder builder() {
        return new Builder();
    }

    public void a(Object client, TaskCompletionSource<?> completionSource) throws RemoteException {
        remoteCall.a(client, completionSource);
    }

    public static final class Builder {
        private h_2 remoteCall;

        // Feature negotiation with the service is not modelled: declared features are accepted as they are.
        public Builder setFeatures(j7.d_2... features) {
            return this;
        }

        public Builder setAutoResolveMissingFeatures(boolean autoResolve) {
            return this;
        }

        public Builder run(h_2 remoteCall) {
            this.remoteCall = remoteCall;
            return this;
        }

        public TaskApiCall build() {
            return new TaskApiCall(remoteCall);
        }
    }
}
