// Stand-in for AdMob (Google Mobile Ads SDK; needs Google Play services): user-earned-reward listener.
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(RewardItem reward);
}
