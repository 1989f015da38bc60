// Stand-in for Play services' TelemetryLoggingClient (not served).
package m7;

import h8.i_2;

public interface u_2 {
    i_2<Void> b(s_2 telemetryRequest);
}
