/*
 * Creates a new AdView on each request and loads it with a fresh AdRequest. The ad goes either
 * over the bottom of the activity's content frame or into a frame the caller passes in. Both paths
 * go through newAd, which returns null and creates nothing while the flag is off.
 */
package com.lantadex.AdsUtils;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.lantadex.utils.AppPreferences;

/**
 * Banner at the bottom of the screen and native ads in a given frame, both only while
 * "ADS_ENABLE" is on, with the unit ids KattarHindu.saveAdIds stores.
 */
public class AdManager {
    private final Context context;

    public AdManager(Context context) {
        this.context = context;
    }

    public void loadAds() {
        AdView banner = newAd("BANNER_AD_ID");
        if (banner != null) {
            // The context must be an Activity, or the cast fails. The banner is stacked on the
            // content FrameLayout with bottom gravity, so it covers the layout's lower edge rather
            // than resizing it. Each call adds one more banner.
            FrameLayout content = ((Activity) context).findViewById(android.R.id.content);
            content.addView(banner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
    }

    public void loadNativeAd(FrameLayout frame) {
        AdView ad = newAd("NATIVE_AD_ID");
        if (ad != null) {
            // Clearing the frame first keeps a single ad in it across repeated calls.
            frame.removeAllViews();
            frame.addView(ad);
        }
    }

    private AdView newAd(String unitIdKey) {
        AppPreferences preferences = AppPreferences.getInstance(context);
        if (!preferences.getBoolean("ADS_ENABLE")) return null;
        AdView ad = new AdView(context);
        // A key that was never stored gives a null unit id, because AppPreferences returns null
        // for missing strings.
        ad.setAdUnitId(preferences.getString(unitIdKey));
        ad.loadAd(new AdRequest.Builder().build());
        return ad;
    }
}
