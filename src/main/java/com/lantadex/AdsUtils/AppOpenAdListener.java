/*
 * Callbacks from AppOpenManager: onAdLoaded when an ad is ready to be shown, and onAdFinished once
 * the flow ends, with or without an ad.
 */
package com.lantadex.AdsUtils;

public interface AppOpenAdListener {
    void onAdLoaded();

    void onAdFinished();
}
