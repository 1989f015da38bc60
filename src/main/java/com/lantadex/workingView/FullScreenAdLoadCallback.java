/*
 * Handles the result of an interstitial load started by the activity. On success it stores the ad
 * on the activity, shows it at once and attaches a listener for what happens next. On failure it
 * clears the ad and runs the user's pending action directly.
 */
package com.lantadex.workingView;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

class FullScreenAdLoadCallback extends InterstitialAdLoadCallback {
    final VideoStatusListActivity activity;

    FullScreenAdLoadCallback(VideoStatusListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(InterstitialAd ad) {
        activity.interstitialAd = ad;
        if (activity.interstitialAd != null) {
            activity.interstitialAd.show(activity);
        }
        activity.interstitialAd.setFullScreenContentCallback(new FullScreenContentListener(this));
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        activity.interstitialAd = null;
        activity.runPendingAction();
    }
}
