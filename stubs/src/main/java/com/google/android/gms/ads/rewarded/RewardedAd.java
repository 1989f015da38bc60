// Stand-in for AdMob (Google Mobile Ads SDK; needs Google Play services): rewarded ad. As the
// interstitial stand-in, with the reward reported between showed and dismissed.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;

public class RewardedAd extends InterstitialAd {
    public static void load(Context context, String unitId, AdRequest request, RewardedAdLoadCallback loadCallback) {
        postLoad(unitId, loadCallback::onAdFailedToLoad, () -> loadCallback.onAdLoaded(new RewardedAd()));
    }

    public void show(Activity activity, OnUserEarnedRewardListener rewardListener) {
        postShow(() -> rewardListener.onUserEarnedReward(new RewardItem()));
    }
}
