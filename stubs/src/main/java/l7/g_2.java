// Stand-in for Play services' OnConnectionFailedListener (not served).
package l7;

public interface g_2 {
    void a(Exception reason);
}
