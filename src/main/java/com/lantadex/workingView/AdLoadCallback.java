/*
 * Receives the result of ImagePreviewActivity's interstitial load. On success the ad is stored on
 * the activity, shown, and given an AdShowCallback. On failure the ad is cleared and the share or
 * download action waiting behind it runs at once.
 */
package com.lantadex.workingView;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

class AdLoadCallback extends InterstitialAdLoadCallback
{
    final ImagePreviewActivity owner;

    AdLoadCallback(ImagePreviewActivity activity)
    {
        owner = activity;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        // Handle the error
        owner.interstitialAd = null;
        owner.runPendingAction();
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        owner.interstitialAd = interstitialAd;
        if (owner.interstitialAd != null)
            owner.interstitialAd.show(owner);

        owner.interstitialAd.setFullScreenContentCallback(new AdShowCallback(this));
    }
}
