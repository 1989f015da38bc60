// Stand-in for AdMob (Google Mobile Ads SDK; needs Google Play services): interstitial ad. Nothing is served: a load with a non-empty unit id succeeds and a shown ad
// reports showed then dismissed, each as its own message on the main looper; an empty id fails to load.
package v6;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

import k6.f_2;
import k6.l_2;
import k6.m_2;

public class a_2 {
    private l_2 callback = new l_2() {};
    private boolean shown;

    public static void b(Context context, String unitId, f_2 request, b_2 loadCallback) {
        load(unitId, loadCallback::a, () -> loadCallback.b(new a_2()));
    }

    /** Posts a load's result: an error for an empty unit id, else the loaded ad. */
    protected static void load(String unitId, Consumer<m_2> failed, Runnable loaded) {
        Handler main = new Handler(Looper.getMainLooper());
        if (unitId == null || unitId.isEmpty()) {
            main.post(() -> failed.accept(new m_2(1, "com.google.android.gms.ads", "Invalid ad unit id")));
        } else {
            main.post(loaded);
        }
    }

    public void c(l_2 callback) {
        this.callback = callback;
    }

    public void e(Activity activity) {
        show(() -> { });
    }

    /** Posts showed, the reward, then dismissed; an ad shows once. */
    protected void show(Runnable reward) {
        Handler main = new Handler(Looper.getMainLooper());
        if (shown) {
            main.post(() -> callback.c(new k6.a_2(0, "com.google.android.gms.ads", "The ad has already been shown")));
            return;
        }
        shown = true;
        main.post(() -> callback.e());
        main.post(reward);
        main.post(() -> callback.b());
    }
}
