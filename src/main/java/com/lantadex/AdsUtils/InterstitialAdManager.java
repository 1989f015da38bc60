package com.lantadex.AdsUtils;

import android.app.Activity;

import com.lantadex.utils.AppPreferences;

import k6.f_2;
import k6.l_2;

/**
 * Keeps one interstitial loaded while "ADS_ENABLE" is on. showInterstitial runs the listener's
 * action after the ad is dismissed or fails to show, or at once when no ad is ready.
 */
public class InterstitialAdManager {
    public interface AdActionListener {
        void openWhatsapp();
    }

    private final Activity activity;
    private v6.a_2 ad;

    public InterstitialAdManager(Activity activity) {
        this.activity = activity;
        loadAd();
    }

    public void loadAd() {
        AppPreferences preferences = AppPreferences.getInstance(activity);
        if (!preferences.getBoolean("ADS_ENABLE")) return;
        v6.a_2.b(activity, preferences.getString2("INTERSTITIAL_AD_ID"), new f_2.a_2().c(),
                new v6.b_2() {
                    @Override
                    public void b(v6.a_2 loaded) {
                        ad = loaded;
                    }
                });
    }

    public void showInterstitial(AdActionListener listener) {
        if (ad == null || !AppPreferences.getInstance(activity).getBoolean("ADS_ENABLE")) {
            listener.openWhatsapp();
            return;
        }
        v6.a_2 shown = ad;
        ad = null;
        shown.c(new l_2() {
            @Override
            public void b() {
                listener.openWhatsapp();
            }

            @Override
            public void c(k6.a_2 adError) {
                listener.openWhatsapp();
            }
        });
        shown.e(activity);
        loadAd();
    }
}
