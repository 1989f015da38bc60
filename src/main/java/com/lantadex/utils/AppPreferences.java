/*
 * Wraps one private SharedPreferences file behind a cached instance tied to the application
 * context. Getters return null, false or 0 for missing keys. Setters write with apply, which saves
 * in the background, while commitInt writes synchronously.
 */
package com.lantadex.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one key-value store ("app_prefs").
 */
public class AppPreferences {
    private static AppPreferences instance;
    private final Context appContext;
    private final SharedPreferences prefs;

    private AppPreferences(Context appContext) {
        this.appContext = appContext;
        prefs = appContext.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
    }

    public static synchronized AppPreferences getInstance(Context context) {
        Context app = context.getApplicationContext();
        // A different application context replaces the cached instance; both instances read the
        // same file.
        if (instance == null || instance.appContext != app) {
            instance = new AppPreferences(app);
        }
        return instance;
    }

    public String getString(String key) {
        return prefs.getString(key, null);
    }

    public void setString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public void setBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public int getIntOrZero(String key) {
        return prefs.getInt(key, 0);
    }

    public void setInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    /**
     * The arguments run value then key, the reverse of setInt.
     */
    public void commitInt(int value, String key) {
        prefs.edit().putInt(key, value).commit();
    }

    /**
     * A missing key counts from 0, so the first call stores 1.
     */
    public void increment(String key) {
        setInt(key, getIntOrZero(key) + 1);
    }
}
