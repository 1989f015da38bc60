// Stand-in for AdMob (Google Mobile Ads SDK; needs Google Play services): interstitial load callback: a failed, b loaded.
package v6;

import k6.m_2;

public abstract class b_2 {
    public void a(m_2 loadAdError) {
    }

    public void b(a_2 ad) {
    }
}
