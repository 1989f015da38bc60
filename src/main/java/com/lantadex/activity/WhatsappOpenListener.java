/*
 * Passed to InterstitialAdManager as its action listener; its openWhatsapp callback starts
 * WhatsappActivity from the given MainActivity.
 */
package com.lantadex.activity;

import android.content.Intent;

import com.lantadex.AdsUtils.InterstitialAdManager;

class WhatsappOpenListener implements InterstitialAdManager.AdActionListener {
    private final MainActivity activity;

    WhatsappOpenListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void openWhatsapp() {
        Intent intent = new Intent(this.activity.getApplicationContext(), WhatsappActivity.class);
        this.activity.startActivity(intent);
    }
}
