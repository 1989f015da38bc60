/*
 * Tests the preview screens against the stub server. Items are fetched with the real API client,
 * put in AppConfigHolder, and the screen is built. Download must save the server's file into
 * ExportedVideos and toast "Saved to" with its path. Share must start a chooser wrapping a send
 * intent with the right MIME type and a stream URI ending in the file name. With ADS_ENABLE off a
 * video saves at once. With ads on the file is absent right after the tap and appears later, after
 * which My Videos lists it.
 */
package com.lantadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.lantadex.activity.AlbumActivity;
import com.lantadex.activity.VideoPreviewActivity;
import com.lantadex.utils.AppPreferences;
import com.lantadex.utils.NetworkUtils;
import com.lantadex.workingView.ImagePreviewActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.api.ApiClient;
import app.data.AppConfigHolder;
import app.model.ImageItem;

@RunWith(RobolectricTestRunner.class)
public class PreviewTest extends WithServer {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Request body asking for the first page for this app, keyed by search term or category.
     */
    private static JsonObject body(String key, String value) {
        JsonObject o = new JsonObject();
        o.addProperty("app", "com.lantadex");
        o.addProperty(key, value);
        o.addProperty("page", 1);
        return o;
    }

    private File exported(String name) {
        return new File(NetworkUtils.getFolderPath(app, "ExportedVideos"), name);
    }

    private void waitForSaved(File file) throws InterruptedException {
        // Waits until the latest toast names this exact path, then asserts it.
        Harness.waitFor(() -> ("Saved to " + file.getPath()).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Saved to " + file.getPath(), ShadowToast.getTextOfLatestToast());
    }

    private Intent sharedStream(String type) throws InterruptedException {
        // peekNextStartedActivity waits without consuming, and the next line takes the intent off
        // the queue.
        Harness.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real send intent in EXTRA_INTENT, and its type is what the test
        // checks.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(type, send.getType());
        return send;
    }

    @Test
    public void imagePreviewDownloadsAndShares() throws Exception {
        // execute() runs the request synchronously on the test thread.
        ArrayList<ImageItem> images = ApiClient.getApiService().getCatImages(body("cat", "Devotional"))
                .execute().body().getImages();
        // The preview reads both the shared currentImage and the intent's list and position.
        AppConfigHolder.currentImage = images.get(0);
        Activity preview = Robolectric.buildActivity(ImagePreviewActivity.class, new Intent(app, ImagePreviewActivity.class)
                .putExtra("mdata", images).putExtra("position", 0)).setup().get();
        // The download keeps the server's file name.
        File file = exported("i1.png");

        preview.findViewById(R.id.download).performClick();
        waitForSaved(file);
        assertTrue(file.length() > 0);

        preview.findViewById(R.id.share).performClick();
        Uri stream = sharedStream("image/*").getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("i1.png", stream.getLastPathSegment());
    }

    @Test
    public void videoPreviewWithAdsOffDownloadsAtOnce() throws Exception {
        AppPreferences.getInstance(app).setBoolean("ADS_ENABLE", false);
        AppConfigHolder.currentVideo = ApiClient.getApiService().getSearchedVideo(body("search", "morning"))
                .execute().body().getVideos().get(0);
        // Built with no intent extras, so the screen takes its video only from
        // AppConfigHolder.currentVideo.
        Robolectric.buildActivity(VideoPreviewActivity.class).setup().get().findViewById(R.id.download).performClick();
        waitForSaved(exported("v1.mp4"));
    }

    @Test
    public void videoPreviewDownloadsAfterRewardAndMyVideosListsIt() throws Exception {
        AppConfigHolder.currentVideo = ApiClient.getApiService().getSearchedVideo(body("search", "morning"))
                .execute().body().getVideos().get(0);
        Activity preview = Robolectric.buildActivity(VideoPreviewActivity.class).setup().get();
        File file = exported("v1.mp4");

        preview.findViewById(R.id.download).performClick();
        // Right after the tap nothing is saved yet; the file appears only once the ad step
        // finishes.
        assertFalse(file.exists());
        waitForSaved(file);

        RecyclerView list = Robolectric.buildActivity(AlbumActivity.class).setup().get().findViewById(R.id.video_list);
        // The saved download is the only file the album lists.
        assertEquals(1, list.getAdapter().getItemCount());

        preview.findViewById(R.id.share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Two share taps with the main looper idled between them; the next started activity must
        // be a video chooser.
        preview.findViewById(R.id.share).performClick();
        Uri stream = sharedStream("video/*").getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared URI ends in the downloaded file's name.
        assertEquals("v1.mp4", stream.getLastPathSegment());
    }
}
