// Stand-in for AdMob (Google Mobile Ads SDK; needs Google Play services): user-earned-reward listener.
package c7;

public interface b_2 {
    void a(a_2 reward);
}
