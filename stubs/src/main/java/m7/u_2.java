// Stand-in for Play services' TelemetryLoggingClient (not served).
package m7;

import com.google.android.gms.tasks.Task;

public interface u_2 {
    Task<Void> b(s_2 telemetryRequest);
}
