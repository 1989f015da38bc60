// Stand-in for Play services' TaskApiCall (not served): a remote call run against a connected client.
package com.google.android.gms.common.api.internal;

import android.os.RemoteException;

import com.google.android.gms.common.Feature;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class TaskApiCall {
    private final RemoteCall remoteCall;

    private TaskApiCall(RemoteCall remoteCall) {
        this.remoteCall = remoteCall;
    }

    public static Builder builder() {
        return new Builder();
    }

    public void doExecute(Object client, TaskCompletionSource<?> completionSource) throws RemoteException {
        remoteCall.accept(client, completionSource);
    }

    public static final class Builder {
        private RemoteCall remoteCall;

        // Feature negotiation with the service is not modelled: declared features are accepted as they are.
        public Builder setFeatures(Feature... features) {
            return this;
        }

        public Builder setAutoResolveMissingFeatures(boolean autoResolve) {
            return this;
        }

        public Builder run(RemoteCall remoteCall) {
            this.remoteCall = remoteCall;
            return this;
        }

        public TaskApiCall build() {
            return new TaskApiCall(remoteCall);
        }
    }
}
