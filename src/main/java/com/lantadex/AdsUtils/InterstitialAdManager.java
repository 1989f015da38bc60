/*
 * Holds at most one loaded interstitial for an activity and shows it before running a caller's
 * action. showInterstitial hands off the ready ad, empties the slot and starts loading the next
 * one right away. Until that load completes, further calls run the action directly.
 */
package com.lantadex.AdsUtils;

import android.app.Activity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.lantadex.utils.AppPreferences;

/**
 * Keeps one interstitial loaded while "ADS_ENABLE" is on. showInterstitial runs the listener's
 * action after the ad is dismissed or fails to show, or at once when no ad is ready.
 */
public class InterstitialAdManager {
    public interface AdActionListener {
        void openWhatsapp();
    }

    private final Activity activity;
    private InterstitialAd ad;

    public InterstitialAdManager(Activity activity) {
        this.activity = activity;
        // Loading starts at construction, so an ad may be ready by the first showInterstitial.
        loadAd();
    }

    public void loadAd() {
        AppPreferences preferences = AppPreferences.getInstance(activity);
        if (!preferences.getBoolean("ADS_ENABLE")) return;
        // A failed load leaves ad null; only the next loadAd call, made after a show, tries again.
        InterstitialAd.load(activity, preferences.getString("INTERSTITIAL_AD_ID"), new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd loaded) {
                        ad = loaded;
                    }
                });
    }

    public void showInterstitial(AdActionListener listener) {
        // The flag is checked again here, so turning ads off also stops an ad that was loaded
        // earlier from showing.
        if (ad == null || !AppPreferences.getInstance(activity).getBoolean("ADS_ENABLE")) {
            listener.openWhatsapp();
            return;
        }
        InterstitialAd shown = ad;
        // The slot is cleared before show, so the same ad is never shown twice.
        ad = null;
        shown.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                listener.openWhatsapp();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                listener.openWhatsapp();
            }
        });
        shown.show(activity);
        // The next load starts while the current ad is still on screen.
        loadAd();
    }
}
