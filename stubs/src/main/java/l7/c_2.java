// Stand-in for Play services' ConnectionCallbacks (not served).
package l7;

public interface c_2 {
    // Connected.
    void a();
}
