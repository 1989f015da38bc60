package com.lantadex.workingView;

import k6.m_2;

import v6.a_2;
import v6.b_2;

class FullScreenAdLoadCallback extends b_2 {
    final VideoStatusListActivity activity;

    FullScreenAdLoadCallback(VideoStatusListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void b(a_2 ad) {
        activity.interstitialAd = ad;
        if (activity.interstitialAd != null) {
            activity.interstitialAd.e(activity);
        }
        activity.interstitialAd.c(new FullScreenContentListener(this));
    }

    @Override
    public void a(m_2 adError) {
        activity.interstitialAd = null;
        activity.runPendingAction();
    }
}
