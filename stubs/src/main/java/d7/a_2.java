// Stand-in for AdMob (Google Mobile Ads SDK; needs Google Play services): rewarded ad. Nothing is served: a load with a non-empty unit id succeeds and a shown ad
// reports showed, the reward, then dismissed, each as its own message on the main looper; an empty id fails to load.
package d7;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import k6.f_2;
import k6.l_2;
import k6.m_2;

public class a_2 {
    private l_2 callback = new l_2() {};
    private boolean shown;

    public static void b(Context context, String unitId, f_2 request, b_2 loadCallback) {
        Handler main = new Handler(Looper.getMainLooper());
        if (unitId == null || unitId.isEmpty()) {
            main.post(() -> loadCallback.a(new m_2(1, "com.google.android.gms.ads", "Invalid ad unit id")));
        } else {
            main.post(() -> loadCallback.b(new a_2()));
        }
    }

    public void c(l_2 callback) {
        this.callback = callback;
    }

    public void d(Activity activity, c7.b_2 rewardListener) {
        Handler main = new Handler(Looper.getMainLooper());
        if (shown) {
            main.post(() -> callback.c(new k6.a_2(0, "com.google.android.gms.ads", "The ad has already been shown")));
            return;
        }
        shown = true;
        main.post(() -> callback.e());
        main.post(() -> rewardListener.a(new c7.a_2()));
        main.post(() -> callback.b());
    }
}
