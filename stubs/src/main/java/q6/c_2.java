// Stand-in for AdMob (Google Mobile Ads SDK; needs Google Play services): initialization-complete listener.
package q6;

public interface c_2 {
    void a(b_2 status);
}
