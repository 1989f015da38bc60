/*
 * Starts a download in its constructor and acts when Downloader reports completion. share 0 only
 * shows a toast; otherwise type 2 sends the file to WhatsApp and any other type opens the system
 * share chooser. The file name is the URL's last path segment, or the id with '.mp4' when that
 * segment has no dot. Progress is ignored, and an error shows a toast.
 */
package com.lantadex.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;

import downloader.Downloader;

/**
 * Downloads a media URL into ExportedVideos, then shares it (share=1: type 1 chooser, type 2
 * WhatsApp) or only reports it saved (share=0).
 */
public class MediaActionHandler {
    private final Activity activity;
    private final int share;
    private final int type;

    public MediaActionHandler(Activity activity, String url, int share, int type, int id) {
        this.activity = activity;
        this.share = share;
        this.type = type;
        String name = Uri.parse(url).getLastPathSegment();
        // Example: a URL ending '/clips/abc.mp4' keeps 'abc.mp4'; one ending '/watch' becomes
        // '42.mp4' for id 42.
        if (name == null || !name.contains(".")) {
            name = id + ".mp4";
        }
        File file = new File(NetworkUtils.getFolderPath(activity, "ExportedVideos"), name);
        Toast.makeText(activity, "Downloading...", Toast.LENGTH_SHORT).show();
        Downloader.download(url, file, new Downloader.Listener() {
            @Override
            public void onProgress(long done, long total) {
            }

            @Override
            public void onComplete(File f) {
                onDownloaded(f);
            }

            @Override
            public void onError(Exception e) {
                Toast.makeText(activity, "Download failed", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void onDownloaded(File file) {
        boolean isVideo = file.getName().endsWith(".mp4");
        // share 0 wins over type. Any other share value shares, and any type other than 2 uses the
        // chooser.
        if (share == 0) {
            Toast.makeText(activity, "Saved to " + file.getPath(), Toast.LENGTH_LONG).show();
        } else if (type == 2) {
            AppUtils.shareToWhatsapp(activity, file.getPath(), isVideo);
        } else {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType(isVideo ? "video/*" : "image/*");
            intent.putExtra(Intent.EXTRA_STREAM,
                    FileProvider.getUriForFile(activity, "com.lantadex.provider", file));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // createChooser shows the app picker every time instead of using a default app.
            activity.startActivity(Intent.createChooser(intent, "Share via"));
        }
    }
}
