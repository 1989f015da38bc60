// Stand-in for AdMob (Google Mobile Ads SDK; needs Google Play services): initialization status.
package q6;

public class b_2 {
}
