/*
 * Opens the app's store listing and sends a file to WhatsApp with an explicit intent. Each method
 * tries its preferred target first and falls back on ActivityNotFoundException. The market scheme
 * falls back to the store's web page; a missing WhatsApp falls back to a toast.
 */
package com.lantadex.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Store page and WhatsApp sharing.
 */
public class AppUtils {

    public static void rateApp(Activity activity) {
        String pkg = activity.getPackageName();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + pkg)));
        }
    }

    // isVideo picks the shared type: video/* (SaveVideoActivity's videos) or image/*.
    public static void shareToWhatsapp(Activity activity, String path, boolean isVideo) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(isVideo ? "video/*" : "image/*");
        intent.putExtra(Intent.EXTRA_STREAM,
                FileProvider.getUriForFile(activity, "com.lantadex.provider", new File(path)));
        // The read grant lets the receiving app open the content URI without storage permission of
        // its own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Setting the package sends the intent straight to WhatsApp instead of showing a chooser.
        intent.setPackage("com.whatsapp");
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "WhatsApp is not installed", Toast.LENGTH_SHORT).show();
        }
    }
}
