// Stand-in for AdMob (Google Mobile Ads SDK; needs Google Play services): initialization status.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
