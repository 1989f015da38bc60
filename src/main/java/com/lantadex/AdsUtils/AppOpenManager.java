/*
 * Preloads a single full-screen ad when constructed and reports the outcome to one listener. The
 * constructor stores itself in a static instance, registers for activity lifecycle callbacks and
 * starts the load. setListener and showAdIfAvailable both work through that instance, so the
 * constructor must run before either. loading, ad and listener are the shared state: setListener
 * answers at once when loading is over, and otherwise the load callback answers later. finish
 * delivers onAdFinished to the current listener and clears it.
 */
package com.lantadex.AdsUtils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.lantadex.utils.AppPreferences;

/**
 * Counts app starts in "appOpenAdOpenCount" and loads one app-open ad (the ad stand-in's
 * full-screen interstitial serves as it). The listener always ends in onAdFinished, after the ad
 * or without one, so the splash always moves on. A shown ad starts the count again.
 */
public class AppOpenManager implements Application.ActivityLifecycleCallbacks {
    private static AppOpenManager instance;
    private final Application application;
    private Activity currentActivity;
    private InterstitialAd ad;
    private boolean loading;
    private AppOpenAdListener listener;

    public AppOpenManager(Application application) {
        // setListener and showAdIfAvailable read this static instance, so a second construction
        // redirects both to the newer manager.
        instance = this;
        this.application = application;
        application.registerActivityLifecycleCallbacks(this);
        AppPreferences preferences = AppPreferences.getInstance(application);
        preferences.increment("appOpenAdOpenCount");
        // With ads off, loading stays false and ad stays null. setListener then posts finish, and
        // the listener goes straight to onAdFinished.
        if (!preferences.getBoolean("ADS_ENABLE")) return;
        loading = true;
        InterstitialAd.load(application, preferences.getString("OPEN_AD_ID"), new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        loading = false;
                        // A failure ends the flow for a listener already set. A listener set later
                        // sees loading false and ad null, and is finished the same way.
                        finish();
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd loaded) {
                        loading = false;
                        ad = loaded;
                        // If no listener is set yet, the ad waits; setListener then posts
                        // onAdLoaded.
                        if (listener != null) listener.onAdLoaded();
                    }
                });
    }

    public static void setListener(AppOpenAdListener listener) {
        instance.listener = listener;
        // Posting to the main looper makes the answer arrive after setListener returns, on the
        // main thread, even when the result is already known.
        if (!instance.loading) {
            new Handler(Looper.getMainLooper()).post(
                    instance.ad != null ? listener::onAdLoaded : instance::finish);
        }
    }

    public static void showAdIfAvailable() {
        AppOpenManager manager = instance;
        // With no loaded ad, or no tracked activity to show it on, the flow ends without showing
        // anything.
        if (manager.ad == null || manager.currentActivity == null) {
            manager.finish();
            return;
        }
        InterstitialAd shown = manager.ad;
        // The ad is taken out of the field before showing, so it can be shown only once. This
        // class loads an ad only in its constructor.
        manager.ad = null;
        shown.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                manager.finish();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                manager.finish();
            }

            @Override
            public void onAdShowedFullScreenContent() {
                // Only an ad that actually showed resets the start count. Dismissal or a show
                // failure then calls finish.
                AppPreferences.getInstance(manager.application).setInt("appOpenAdOpenCount", 0);
            }
        });
        shown.show(manager.currentActivity);
    }

    private void finish() {
        AppOpenAdListener finished = listener;
        // Clearing the listener before calling it means a second finish reaches no one, so each
        // listener gets onAdFinished at most once.
        listener = null;
        if (finished != null) finished.onAdFinished();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // currentActivity follows the latest created or resumed activity, and that is where
        // showAdIfAvailable shows the ad.
        currentActivity = activity;
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Only the tracked activity is cleared, so destroying an older activity keeps the current
        // one.
        if (currentActivity == activity) currentActivity = null;
    }
}
