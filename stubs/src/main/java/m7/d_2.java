// Stand-in for Play services' ClientSettings (not served): no settings are needed here.
package m7;

public final class d_2 {
}
