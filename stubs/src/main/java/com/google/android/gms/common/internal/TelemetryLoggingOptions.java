// Stand-in for Play services' TelemetryLoggingOptions (not served): the API name, handed to the service as a bundle.
package com.google.android.gms.common.internal;

import android.os.Bundle;

public final class TelemetryLoggingOptions {
    private final String api;

    public TelemetryLoggingOptions(String api) {
        this.api = api;
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("api", api);
        return bundle;
    }
}
