// Stand-in for AdMob (Google Mobile Ads SDK; needs Google Play services): banner and native ad view. No ads are served: a load with a unit id shows a plain "Ad" label, one without stays hidden.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

public class AdView extends TextView {
    private String adUnitId;

    public AdView(Context context) {
        super(context);
        setVisibility(GONE);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        if (adUnitId == null || adUnitId.isEmpty()) return;
        new Handler(Looper.getMainLooper()).post(() -> {
            setText("Ad");
            setVisibility(VISIBLE);
        });
    }
}
