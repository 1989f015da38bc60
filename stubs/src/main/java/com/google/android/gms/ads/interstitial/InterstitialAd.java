// Stand-in for AdMob (Google Mobile Ads SDK; needs Google Play services): interstitial ad. Nothing is served: a load with a non-empty unit id succeeds and a shown ad
// reports showed then dismissed, each as its own message on the main looper; an empty id fails to load.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

import java.util.function.Consumer;

public class InterstitialAd {
    private FullScreenContentCallback callback = new FullScreenContentCallback() {};
    private boolean shown;

    public static void load(Context context, String unitId, AdRequest request, InterstitialAdLoadCallback loadCallback) {
        postLoad(unitId, loadCallback::onAdFailedToLoad, () -> loadCallback.onAdLoaded(new InterstitialAd()));
    }

    /** Posts a load's result: an error for an empty unit id, else the loaded ad. */
    protected static void postLoad(String unitId, Consumer<LoadAdError> failed, Runnable loaded) {
        Handler main = new Handler(Looper.getMainLooper());
        if (unitId == null || unitId.isEmpty()) {
            main.post(() -> failed.accept(new LoadAdError(1, "com.google.android.gms.ads", "Invalid ad unit id")));
        } else {
            main.post(loaded);
        }
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        postShow(() -> { });
    }

    /** Posts showed, the reward, then dismissed; an ad shows once. */
    protected void postShow(Runnable reward) {
        Handler main = new Handler(Looper.getMainLooper());
        if (shown) {
            main.post(() -> callback.onAdFailedToShowFullScreenContent(new AdError(0, "com.google.android.gms.ads", "The ad has already been shown")));
            return;
        }
        shown = true;
        main.post(() -> callback.onAdShowedFullScreenContent());
        main.post(reward);
        main.post(() -> callback.onAdDismissedFullScreenContent());
    }
}
