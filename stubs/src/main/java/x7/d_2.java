// Stand-in for Play services' feature constants (not served): the client telemetry feature.
package x7;

public final class d_2 {
    public static final j7.d_2[] a = {new j7.d_2("CLIENT_TELEMETRY", 1L)};
    public static final j7.d_2[] b = a;
}
