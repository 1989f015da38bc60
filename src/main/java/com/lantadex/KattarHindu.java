/*
 * Application entry point that sets up shared services once per process: it counts launches for
 * the review prompt, starts Firebase, stores ad unit ids, creates the app-open ad manager, saves
 * the push token and registers OneSignal. It also builds one shared media cache, then sets up
 * Mobile Ads. onCreate runs these steps in order, and saveAdIds depends on appContext already
 * being set. The static helpers cover bitmap download, package info, review checks and an update
 * dialog that activities can call. Opening a notification sends the user to a URL, a tag search or
 * the splash screen.
 */
package com.lantadex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.lantadex.AdsUtils.AppOpenManager;
import com.lantadex.activity.SearchActivity;
import com.lantadex.activity.SplashActivity;
import com.lantadex.utils.AppPreferences;
import com.lantadex.utils.NetworkUtils;
import com.onesignal.OSNotificationOpenedResult;
import com.onesignal.OneSignal;

import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import com.google.android.exoplayer2.database.StandaloneDatabaseProvider;

import com.google.android.gms.tasks.Task;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class KattarHindu extends Application {
    private final static String TAG = KattarHindu.class.getSimpleName();
    /**
     * Shared across the process and created only once, guarded by the null checks in onCreate.
     */
    public static SimpleCache cache = null;
    public static String version = "21";
    public static final String APP_ID = "com.lantadex";
    /**
     * Cache limit in bytes: 20 × 1024 × 1024 = 20,971,520. The same value feeds the evictor and
     * the oversize check in onCreate.
     */
    public static Long maxCacheSize = 20L * 1024 * 1024;
    public static LeastRecentlyUsedCacheEvictor cacheEvictor = null;
    public static StandaloneDatabaseProvider databaseProvider = null;
    /**
     * Stays -1 until shouldShowReview or incrementReviewCount reads the stored count.
     */
    private static int reviewCount = -1;
    public static boolean reviewPrompted = false;
    /**
     * Set in onCreate, so getAppOpenManager returns null if it is called before the application is
     * created.
     */
    private static AppOpenManager appOpenManager;
    public Context appContext;

    /**
     * Runs asynchronously, and the token is saved only after the Firebase task completes, so it
     * may not be in preferences yet when this method returns.
     */
    public static void subscribeForPushToken(Context context) {

        // Fetches the push token and stores it.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
            storePushToken(context, task);
        });
    }

    public static AppOpenManager getAppOpenManager() {
        return appOpenManager;
    }

    /**
     * Makes a blocking network call, so it must not run on the main thread. It returns null on any
     * IOException, including a malformed URL, and also when BitmapFactory cannot decode the
     * stream.
     */
    public static Bitmap loadBitmapFromUrl(String imagePath) {

        try {
            URL url = new URL(imagePath);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
            Log.v(TAG, "convertUrlToBitmapException : " + e.getMessage());
            return null;
        }

    }

    /**
     * Returns null if the package manager cannot find this app's own package name.
     */
    public static PackageInfo getPackageInfo(Context context) {

        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().
                    getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return packageInfo;

    }

    private void initAds() {

        // Initialization runs asynchronously, and the completion callback does nothing. The
        // test-device configuration below is applied afterwards through setRequestConfiguration.
        MobileAds.initialize(KattarHindu.this, KattarHindu::onAdsInitialized);

        List<String> testDeviceIds = new ArrayList<>();
        testDeviceIds.add(NetworkUtils.TEST_DEVICE_ID_1);
        testDeviceIds.add(NetworkUtils.TEST_DEVICE_ID_2);
        testDeviceIds.add(NetworkUtils.TEST_DEVICE_ID_3);
        testDeviceIds.add(NetworkUtils.TEST_DEVICE_ID_4);
        testDeviceIds.add(NetworkUtils.TEST_DEVICE_ID_5);
        testDeviceIds.add(NetworkUtils.TEST_DEVICE_ID_6);
        testDeviceIds.add(NetworkUtils.TEST_DEVICE_ID_7);
        testDeviceIds.add(NetworkUtils.TEST_DEVICE_ID_8);
        RequestConfiguration requestConfiguration
                = new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
        MobileAds.setRequestConfiguration(requestConfiguration);

    }

    /**
     * Reads the launch count that incrementReviewCount keeps and returns true from the 16th launch
     * on. For example, a stored count of 16 gives 16 > 15.
     */
    public static boolean shouldShowReview(Context context) {

        reviewCount = AppPreferences.getInstance(context).getIntOrZero("reviewCount");
        Log.v(TAG, "reviewCount" + reviewCount);
        return reviewCount > 15;
    }

    private static void onAdsInitialized(InitializationStatus initializationStatus) {

    }

    private static void storePushToken(Context context, Task<String> task) {

        // A failed task leaves any previously stored push_token unchanged.
        if (!task.isSuccessful()) {

            task.getException();
            return;

        }

        String token = task.getResult();
        AppPreferences.getInstance(context).setString("push_token", token);


    }

    /**
     * Opens the Play Store listing for this app's own package. Any failure to start the activity
     * is caught and only logged.
     */
    private static void openPlayStore(Activity context, DialogInterface dialog, int which) {

        try {

            final Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id="
                    + context.getPackageName()));
            context.startActivity(intent);

        }
        catch (Exception e) {
            e.printStackTrace();
        }

    }

    private static void dismissDialog(DialogInterface dialog, int which) {

        try {
            dialog.dismiss();
        }
        catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Called once per process start from onCreate. It reads the stored value, treating a missing
     * one as 0, adds one and commits it back, so the first launch stores 1.
     */
    private void incrementReviewCount() {

        reviewCount = AppPreferences.getInstance(getApplicationContext()).getIntOrZero("reviewCount");
        Log.v(TAG, "ReviewCount" + reviewCount);
        reviewCount++;
        Log.v(TAG, "ReviewCount ++ " + reviewCount);
        AppPreferences.getInstance(getApplicationContext()).commitInt(reviewCount, "reviewCount");
    }

    /**
     * forceFlag must not be null, because equalsIgnoreCase is called on it. The dialog cannot be
     * cancelled by back or outside taps.
     */
    public static void showUpdateDialog(Activity activity, String message, String forceFlag) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity, android.R.style.Theme_Material_Light_Dialog);
        builder.setTitle("New Version Available");
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton("Update from Play Store", (dialog, which) -> openPlayStore(activity, dialog, which));

        // Only "0", in any case, adds a Cancel button. Any other value leaves Update as the only
        // way out of the dialog.
        if (forceFlag.equalsIgnoreCase("0")) {
            builder.setNeutralButton("Cancel", (dialog, which) -> dismissDialog(dialog, which));
        }

        builder.show();

    }

    /**
     * Deletes children depth-first because a directory must be empty before it can be deleted. It
     * stops and returns false at the first child that fails. It also returns false for null or for
     * a path that is neither a file nor a directory.
     */
    public boolean deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory != null && fileOrDirectory.isDirectory()) {
            for (String child : fileOrDirectory.list())
                if (!deleteRecursive(new File(fileOrDirectory, child)))
                    return false;
            return fileOrDirectory.delete();
        }

        if (fileOrDirectory != null && fileOrDirectory.isFile())
            return fileOrDirectory.delete();

        return false;
    }

    /**
     * Deletes the whole app cache directory, which is also the folder that holds the SimpleCache
     * files. Exceptions are caught so that a failed delete does not stop the caller.
     */
    public void clearCache() {

        try {

            deleteRecursive(getCacheDir());

        }
        catch (Exception e) {
            e.printStackTrace();
        }

        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();

    }

    public void saveAdIds() {

        // Uses appContext, so it must run after onCreate has assigned that field.
        AppPreferences appPreferences = AppPreferences.getInstance(appContext);
        appPreferences.setBoolean("ADS_ENABLE", true);
        appPreferences.setString("BANNER_AD_ID", getString(R.string.banner_ad_id));
        appPreferences.setString("INTERSTITIAL_AD_ID", getString(R.string.full_screen_ad_id));
        appPreferences.setString("NATIVE_AD_ID", getString(R.string.native_ad_id));
        appPreferences.setString("rewardAd", getString(R.string.reward_ad_id));
        // Writes a fixed value of 6 under native_ad_click, replacing any stored value on every
        // launch.
        appPreferences.setInt("native_ad_click", 6);
        appPreferences.setString("OPEN_AD_ID", getString(R.string.app_open_ad_id));

    }

    @Override
    public void onCreate() {
        super.onCreate();

        appContext = getApplicationContext();

        Log.v(TAG, "DeviceId : " + NetworkUtils.getDeviceId(appContext));

        try {

            appContext = this;

        }
        catch (Exception e) {
            e.printStackTrace();
        }

        // Runs first in onCreate, so every process start counts as one launch before any other
        // setup.
        incrementReviewCount();
        AppPreferences.getInstance(this);
        FirebaseAnalytics.getInstance(KattarHindu.this);
        FirebaseApp.initializeApp(appContext);
        saveAdIds();
        // Built after saveAdIds so the manager is created once the OPEN_AD_ID preference has been
        // written.
        appOpenManager = new AppOpenManager(this);
        subscribeForPushToken(KattarHindu.this);

        OneSignal.initWithContext(this);
        OneSignal.setAppId("YOUR_ONESIGNAL_APP_ID");
        OneSignal.setNotificationOpenedHandler(new NotificationOpenHandler());

        // cacheEvictor is created first because the SimpleCache constructor takes it.
        if (cacheEvictor == null)
            cacheEvictor = new LeastRecentlyUsedCacheEvictor(maxCacheSize);

        // The database provider and the evictor both have to exist before the SimpleCache
        // constructor below.
        if (databaseProvider == null)
            databaseProvider = new StandaloneDatabaseProvider(KattarHindu.this);

        if (cache == null) {
            cache = new SimpleCache(getCacheDir(), cacheEvictor, databaseProvider);
            // check size of the cache
            if (cache.getCacheSpace() >= maxCacheSize + 1) {
                clearCache();
            }
            Log.d("MyApp", "onCreate: " + cache.getCacheSpace());
        }

        initAds();
    }

    /**
     * Inner class so it can use the application context to start activities from outside any
     * Activity.
     */
    private class NotificationOpenHandler implements OneSignal.OSNotificationOpenedHandler {
        // Trigger when the notification is opened.
        @Override
        public void notificationOpened(OSNotificationOpenedResult result) {

            result.getAction().getType();
            String url = result.getNotification().getLaunchURL();
            JSONObject notification_data = result.getNotification().getAdditionalData();
            String tag;

            Intent intent;
            // A launch URL takes priority over the additional data and must contain "http" to be
            // opened in an external viewer. FLAG_ACTIVITY_NEW_TASK is needed because the activity
            // is started from a non-Activity context.
            if (url != null && !url.isEmpty() && url.contains("http")) {
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            else {

                // With no usable URL and no additional data, the tap starts nothing.
                if (notification_data == null) {
                    return;
                }

                // optString returns an empty string when the key is missing, which sends the flow
                // on to the splash screen.
                tag = notification_data.optString("catName");

                if (tag != null && !tag.isEmpty() && !tag.equals("")) {

                    // A category name opens the search screen with that tag, clearing the existing
                    // task. This branch returns early so the shared startActivity below does not
                    // run.
                    intent = new Intent(getApplicationContext(), SearchActivity.class);
                    intent.putExtra("tag_search", tag);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("notify", true);
                    startActivity(intent);
                    return;

                }

                // Fallback when there is neither a URL nor a category. The notify extra lets the
                // splash screen know it was opened from a notification.
                intent = new Intent(getApplicationContext(), SplashActivity.class);
                intent.putExtra("notify", true);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            }
            startActivity(intent);
        }
    }
}
