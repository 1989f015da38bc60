/*
 * Splash screen that locks portrait orientation except on VERSION_CODES.O, then opens MainActivity
 * in a cleared task. Two stored counts, "appOpenAdOpenCount" and "appOpenAdViewCount", choose the
 * route: an app-open ad shown through AppOpenManager's listener, or a plain 3-second wait.
 */
package com.lantadex.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.lantadex.AdsUtils.AppOpenAdListener;
import com.lantadex.AdsUtils.AppOpenManager;
import com.lantadex.KattarHindu;
import com.lantadex.R;
import com.lantadex.utils.AppPreferences;

public class SplashActivity extends AppCompatActivity {


    private AppOpenManager appOpenManager;

    private int openCount, viewCount;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        showAdThenNavigate();
    }

    private void launchMain() {
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));

    }

    private void launchMainDelayed() {
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));

    }

    private void showAdThenNavigate() {

        openCount = AppPreferences.getInstance(this)
                .getIntOrZero("appOpenAdOpenCount");

        viewCount = 5;
        // Ends as the stored count, zero when unset.
        viewCount = AppPreferences.getInstance(this)
                .getIntOrZero("appOpenAdViewCount");

        // Example: opens 3 and views 4 give 3 >= 3, so the ad route is taken; with both unset, 0
        // >= -1 also takes it.
        if (openCount >= (viewCount - 1)) {

            appOpenManager = KattarHindu.getAppOpenManager();


            // On this route nothing navigates until the listener fires: onAdLoaded shows the ad or
            // launches main, and onAdFinished launches main.
            AppOpenManager.setListener(new AppOpenAdListener() {
                @Override
                public void onAdLoaded() {



                    if (appOpenManager != null) {
                        AppOpenManager.showAdIfAvailable();
                    } else {
                        launchMain();

                    }
                }

                @Override
                public void onAdFinished() {

                    launchMain();
                }
            });

        } else {
                // A no-argument Handler binds to the current thread's looper, here the main
                // thread.
                new Handler()
                        .postDelayed(
                                this::launchMainDelayed, 3000);

        }
    }
}
