// Stand-in for AdMob (Google Mobile Ads SDK; needs Google Play services): rewarded ad. As the
// interstitial stand-in, with the reward reported between showed and dismissed.
package d7;

import android.app.Activity;
import android.content.Context;

import k6.f_2;

public class a_2 extends v6.a_2 {
    public static void b(Context context, String unitId, f_2 request, b_2 loadCallback) {
        load(unitId, loadCallback::a, () -> loadCallback.b(new a_2()));
    }

    public void d(Activity activity, c7.b_2 rewardListener) {
        show(() -> rewardListener.a(new c7.a_2()));
    }
}
