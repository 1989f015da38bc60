// Stand-in for Play services' TelemetryLoggingOptions (not served): the API name, handed to the service as a bundle.
package m7;

import android.os.Bundle;

public final class v_2 {
    private final String api;

    public v_2(String api) {
        this.api = api;
    }

    public Bundle d() {
        Bundle bundle = new Bundle();
        bundle.putString("api", api);
        return bundle;
    }
}
