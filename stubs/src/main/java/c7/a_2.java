// Stand-in for AdMob (Google Mobile Ads SDK; needs Google Play services): reward item.
package c7;

public class a_2 {
}
