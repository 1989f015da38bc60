/*
 * Follows the shown interstitial through its parent load callback, so that closing the ad or
 * failing to show it hands control back to the activity's pending action.
 */
package com.lantadex.workingView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Dismissed and failed-to-show clear the ad and run the pending action.
 */
class AdShowCallback extends FullScreenContentCallback
{
    final AdLoadCallback parent;

    AdShowCallback(AdLoadCallback loadCallback)
    {
        parent = loadCallback;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        parent.owner.interstitialAd = null;
        parent.owner.runPendingAction();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        parent.owner.interstitialAd = null;
        parent.owner.runPendingAction();
    }

    /**
     * Nothing runs while the ad is on screen; the action waits until the ad is dismissed.
     */
    @Override
    public void onAdShowedFullScreenContent() {
    }

}
