/*
 * Tracks a shown interstitial through the load callback's activity reference. When the ad is
 * dismissed or fails to show, it clears the stored ad and runs the pending action, so the
 * requested share or download still happens in either case.
 */
package com.lantadex.workingView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

class FullScreenContentListener extends FullScreenContentCallback {
    final FullScreenAdLoadCallback callback;

    FullScreenContentListener(FullScreenAdLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        callback.activity.interstitialAd = null;
        callback.activity.runPendingAction();
    }

    @Override
    public void onAdShowedFullScreenContent() {
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        // Called when fullscreen content failed to show.
        callback.activity.interstitialAd = null;
        callback.activity.runPendingAction();
    }
}
