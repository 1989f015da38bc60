// Stand-in for AdMob (Google Mobile Ads SDK; needs Google Play services): reward item.
package com.google.android.gms.ads.rewarded;

public class RewardItem {
}
