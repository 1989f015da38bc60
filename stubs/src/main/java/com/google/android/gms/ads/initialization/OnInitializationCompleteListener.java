// Stand-in for AdMob (Google Mobile Ads SDK; needs Google Play services): initialization-complete listener.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
