package com.lantadex.workingView;

import k6.m_2;

import v6.a_2;
import v6.b_2;

class AdLoadCallback extends b_2
{
    final ImagePreviewActivity owner;

    AdLoadCallback(ImagePreviewActivity activity)
    {
        owner = activity;
    }

    /**
     * The pending action still runs when the ad fails to load, so the share or download is not
     * lost.
     */
    @Override
    public void a(m_2 loadAdError) {
        // Handle the error
        owner.interstitialAd = null;
        owner.runPendingAction();
    }

    /**
     * Stores the ad and attaches AdShowCallback, which runs the pending action later.
     */
    @Override
    public void b(a_2 interstitialAd) {
        owner.interstitialAd = interstitialAd;
        if (owner.interstitialAd != null)
            owner.interstitialAd.e(owner);

        owner.interstitialAd.c(new AdShowCallback(this));
    }
}
