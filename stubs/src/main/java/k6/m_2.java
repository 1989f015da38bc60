// Stand-in for AdMob (Google Mobile Ads SDK; needs Google Play services): load error.
package k6;

public class m_2 extends a_2 {
    public m_2(int code, String domain, String message) {
        super(code, domain, message);
    }
}
