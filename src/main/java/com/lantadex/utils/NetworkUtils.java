/*
 * Static helpers whose only stored state is the "device_id" preference. They provide a device
 * identifier that also serves as the auth token and user id, a connectivity check, and folders
 * under the app-specific external files directory. They also copy a Retrofit response's videos
 * into a caller's list and format names and counts for display. getAuthToken and getUserId return
 * whatever getDeviceId returns for the same context.
 */
package com.lantadex.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.WindowManager;

import java.io.File;
import java.util.List;
import java.util.UUID;

import models.VideoItem;
import retrofit2.Response;

/**
 * Device, network, folder and text helpers shared by the screens.
 */
public class NetworkUtils {
    public static final String TEST_DEVICE_ID_1 = "TEST-DEVICE-1";
    public static final String TEST_DEVICE_ID_2 = "TEST-DEVICE-2";
    public static final String TEST_DEVICE_ID_3 = "TEST-DEVICE-3";
    public static final String TEST_DEVICE_ID_4 = "TEST-DEVICE-4";
    public static final String TEST_DEVICE_ID_5 = "TEST-DEVICE-5";
    public static final String TEST_DEVICE_ID_6 = "TEST-DEVICE-6";
    public static final String TEST_DEVICE_ID_7 = "TEST-DEVICE-7";
    public static final String TEST_DEVICE_ID_8 = "TEST-DEVICE-8";

    /**
     * Prefers the system ANDROID_ID. Only when that is null does it read the "device_id"
     * preference, and when that also gives null it stores a new random UUID there, so later calls
     * return the same value.
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id == null) {
            AppPreferences prefs = AppPreferences.getInstance(context);
            id = prefs.getString("device_id");
            if (id == null) {
                id = UUID.randomUUID().toString();
                prefs.setString("device_id", id);
            }
        }
        return id;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Returns false both when there is no active network at all (null) and when one exists but
        // is not connected.
        return info != null && info.isConnected();
    }

    public static String getFolderPath(Context context, String folderName) {
        File dir = new File(context.getExternalFilesDir(null), folderName);
        // Creates the folder and any missing parents if absent, so callers can write into the
        // returned path at once.
        dir.mkdirs();
        return dir.getPath();
    }

    public static String getAuthToken(Context context) {
        return getDeviceId(context);
    }

    public static String getUserId(Context context) {
        return getDeviceId(context);
    }

    public static void fillList(Response<List<VideoItem>> response, List<VideoItem> list) {
        // The response must carry a body, because addAll with a null collection throws
        // NullPointerException.
        list.addAll(response.body());
    }

    // Runs of whitespace left by the callers' digit/underscore removal become one space.
    public static String cleanName(String name) {
        // Nothing is trimmed: leading and trailing runs stay as single spaces, so "  a  b "
        // becomes " a b ".
        return name.replaceAll("\\s+", " ");
    }

    // 999 -> "999", 1000 -> "1K", 1500 -> "1.5K", 2500000 -> "2.5M" (tenths truncated).
    public static String formatCount(int count) {
        if (count < 1000) {
            return String.valueOf(count);
        }
        String[] units = {"K", "M", "B"};
        int unit = 0;
        long div = 1000;
        // div is a long, so div * 1000 cannot overflow, and unit stops at 2; 2147483647 ends with
        // div 1000000000 and tenths 21, giving "2.1B".
        while (unit < 2 && count >= div * 1000) {
            div *= 1000;
            unit++;
        }
        // 999999 stays in K: tenths = 999999 / 100 = 9999, giving "999.9K" rather than "1M".
        long tenths = count / (div / 10);
        return (tenths / 10) + (tenths % 10 != 0 ? "." + (tenths % 10) : "") + units[unit];
    }

    // Full-screen window for the video feed; call before setContentView.
    public static void setup(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
