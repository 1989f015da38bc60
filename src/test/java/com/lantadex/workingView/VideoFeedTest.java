/*
 * Robolectric tests of VideoStatusListActivity, fed the video list that the server returns and
 * opened at item 1. The helpers read views from the card at adapter position `shown`, so each test
 * keeps `shown` equal to the item on screen. The tests double-tap and click like, download, share
 * and WhatsApp, check the counts on the card against the server's records and the files saved,
 * scroll two items on to check how the next video's media player is released and how a like is
 * undone, and stop the server to check that a download fails and the counts stay as they were.
 */
package com.lantadex.workingView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lantadex.Harness;
import com.lantadex.WithServer;
import com.lantadex.R;
import com.lantadex.utils.NetworkUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import app.api.ApiClient;
import models.VideoItem;

@RunWith(RobolectricTestRunner.class)
public class VideoFeedTest extends WithServer {
    private final Application app = RuntimeEnvironment.getApplication();
    private VideoStatusListActivity feed;
    /**
     * This must match the item the feed is showing: 1 to match the "position" extra, and set to 3
     * before the scroll test moves on.
     */
    private int shown = 1;

    @Before
    public void open() throws Exception {
        // The list is fetched with the same API call the app uses, so the activity's items match
        // the server's records.
        ArrayList<VideoItem> items = new ArrayList<>(ApiClient.getApiService()
                .getVideosList(1, NetworkUtils.getUserId(app), "status", 0).execute().body());
        feed = Robolectric.buildActivity(VideoStatusListActivity.class, new Intent(app, VideoStatusListActivity.class)
                .putExtra("position", 1).putExtra("mdata", items)).setup().get();
        // The player is set up asynchronously after the activity is created, so the tests wait for
        // it before reading the card.
        Harness.waitFor(() -> feed.player != null);
    }

    private View card(int id) {
        // findViewByPosition returns null for a card that is not laid out, so `shown` must be on
        // screen.
        return feed.layoutManager.findViewByPosition(shown).findViewById(id);
    }

    private String text(int id) {
        return ((TextView) card(id)).getText().toString();
    }

    /**
     * Reads item 1's like count straight from the server, with an empty user id, to check what the
     * server stored rather than what the screen shows.
     */
    private int serverLikes() throws Exception {
        return ApiClient.getApiService().getVideosList(1, "", "status", 0).execute().body().get(1).likes;
    }

    private Intent next() throws InterruptedException {
        Harness.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * DOWN and UP 50 ms apart at (50, 50); two such taps 150 ms apart fall inside the platform's
     * double-tap timeout.
     */
    private void tap(View v, long at) {
        v.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, 50, 50, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(at, at + 50, MotionEvent.ACTION_UP, 50, 50, 0));
    }

    @Test
    public void playsLikesSharesDownloadsAndSendsToWhatsapp() throws Exception {
        assertEquals(feed.items.get(1).videoUrl,
                feed.player.getCurrentMediaItem().localConfiguration.uri.toString());

        long t = SystemClock.uptimeMillis();
        tap(card(R.id.player_view), t);
        tap(card(R.id.player_view), t + 150);
        // Item 1 starts with 25 likes; the double tap likes it (26), and the like button then
        // undoes the like (25).
        Harness.waitFor(() -> text(R.id.likes_count).equals("26"));
        assertEquals("26", text(R.id.likes_count));
        assertEquals(26, serverLikes());

        card(R.id.like_button).performClick();
        Harness.waitFor(() -> text(R.id.likes_count).equals("25"));
        assertEquals("25", text(R.id.likes_count));
        assertEquals(25, serverLikes());

        card(R.id.download).performClick();
        // The wait covers both the download count moving from 7 to 8 and the toast that confirms
        // the save.
        Harness.waitFor(() -> text(R.id.download_count).equals("8") && ShadowToast.getTextOfLatestToast().startsWith("Saved to"));
        assertEquals("8", text(R.id.download_count));
        File file = new File(NetworkUtils.getFolderPath(app, "ExportedVideos"), "v2.mp4");
        assertEquals("Saved to " + file.getPath(), ShadowToast.getTextOfLatestToast());
        // A length over 1024 bytes shows that the video content was written, not just an empty
        // file.
        assertTrue(file.length() > 1024);

        card(R.id.share).performClick();
        Intent chooser = next();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("video/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        // The share count goes up after the chooser has been started.
        Harness.waitFor(() -> text(R.id.share_count).equals("4"));
        assertEquals("4", text(R.id.share_count));

        card(R.id.wpDownload).performClick();
        assertEquals("com.whatsapp", next().getPackage());
    }

    @Test
    public void nextVideoReleasesItsSizeProbeAndItsOnlyLikeIsUndone() throws Exception {
        List<ShadowMediaPlayer> probes = new ArrayList<>();
        // Records every MediaPlayer that is made, so the test can check the state of the probe
        // made for the next video.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> probes.add(shadow));
        shown = 3;
        RecyclerView list = feed.findViewById(R.id.recyclerview);
        // Scrolling by two list heights moves the feed from item 1 to item 3.
        list.scrollBy(0, 2 * list.getHeight());
        Harness.waitFor(() -> feed.currentIndex == shown && !probes.isEmpty());
        // END means the probe has been released.
        assertEquals(ShadowMediaPlayer.State.END, probes.get(0).getState());

        // Item 3 starts with 0 likes; a second click undoes the first, taking the count back to 0
        // and liked back to false.
        assertEquals("0", text(R.id.likes_count));
        card(R.id.like_button).performClick();
        Harness.waitFor(() -> text(R.id.likes_count).equals("1"));
        card(R.id.like_button).performClick();
        Harness.waitFor(() -> text(R.id.likes_count).equals("0"));
        assertEquals("0", text(R.id.likes_count));
        assertFalse(feed.items.get(shown).liked);
    }

    @Test
    public void serverDownLeavesCountsAndFailsDownload() throws Exception {
        // Once the server is stopped, the like and download requests fail.
        server.stop();
        card(R.id.like_button).performClick();
        card(R.id.download).performClick();
        Harness.waitFor(() -> "Download failed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Download failed", ShadowToast.getTextOfLatestToast());
        // The counts keep their starting values of 25 likes and 7 downloads, and no file is left
        // behind.
        assertEquals("25", text(R.id.likes_count));
        assertEquals("7", text(R.id.download_count));
        assertFalse(new File(NetworkUtils.getFolderPath(app, "ExportedVideos"), "v2.mp4").exists());
    }
}
