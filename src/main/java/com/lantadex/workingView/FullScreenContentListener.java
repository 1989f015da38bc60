package com.lantadex.workingView;

import k6.a_2;
import k6.l_2;

class FullScreenContentListener extends l_2 {
    final FullScreenAdLoadCallback callback;

    FullScreenContentListener(FullScreenAdLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void b() {
        callback.activity.interstitialAd = null;
        callback.activity.runPendingAction();
    }

    @Override
    public void e() {
    }

    @Override
    public void c(a_2 adError) {
        // Called when fullscreen content failed to show.
        callback.activity.interstitialAd = null;
        callback.activity.runPendingAction();
    }
}
