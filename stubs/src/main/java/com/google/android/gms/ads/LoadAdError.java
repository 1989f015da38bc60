// Stand-in for AdMob (Google Mobile Ads SDK; needs Google Play services): load error.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String domain, String message) {
        super(code, domain, message);
    }
}
