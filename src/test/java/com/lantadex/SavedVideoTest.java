/*
 * Checks the screen that plays back an exported video and offers sharing, using a 2048-byte file
 * written before each test into the folder NetworkUtils gives for "ExportedVideos". open() starts
 * SaveVideoActivity on that file with isFromCreated set. tap() clicks a view and returns the
 * activity the app started, and sent() unwraps a chooser to the intent inside it. The first test
 * covers touch-to-pause, the status overlay, looping, each share button and home. The second
 * covers the rating dialog, shown on every open until a rating is given.
 */
package com.lantadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.VideoView;

import com.lantadex.activity.MainActivity;
import com.lantadex.activity.RatingDialog;
import com.lantadex.activity.SaveVideoActivity;
import com.lantadex.utils.AppPreferences;
import com.lantadex.utils.NetworkUtils;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SavedVideoTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private File file;

    @Before
    public void saveVideo() throws Exception {
        Harness.startProviders();
        file = new File(NetworkUtils.getFolderPath(app, "ExportedVideos"), "v1.mp4");
        // The content is all zeros because the checks only compare the file name at the end of
        // each shared URI.
        Files.write(file.toPath(), new byte[2048]);
    }

    private Activity open() {
        return Robolectric.buildActivity(SaveVideoActivity.class, new Intent(app, SaveVideoActivity.class)
                .putExtra("videourl", file.getPath()).putExtra("isFromCreated", true)).setup().get();
    }

    /**
     * The click may start its activity only after it returns, so this waits for one to appear and
     * then consumes it, leaving the queue empty for the next tap.
     */
    private Intent tap(Activity saved, int id) throws InterruptedException {
        saved.findViewById(id).performClick();
        Harness.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Each chooser share must wrap an intent of the given MIME type whose stream URI ends in the
     * saved file name; the inner intent is returned so the caller can check its target package.
     */
    private static Intent sent(Intent chooser, String type) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(type, send.getType());
        assertEquals("v1.mp4", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());
        return send;
    }

    @Test
    public void loopsPausesSharesAndGoesHome() throws Exception {
        Activity saved = open();
        VideoView video = saved.findViewById(R.id.vv);
        View status = saved.findViewById(R.id.playing_status);
        ImageView playPause = saved.findViewById(R.id.play_pause);
        assertTrue(video.isPlaying());

        // A touch-down on the playing video pauses it, shows the status overlay and switches the
        // button to the play icon; a second touch resumes playback and switches to the pause icon.
        video.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertFalse(video.isPlaying());
        assertEquals(View.VISIBLE, status.getVisibility());
        assertEquals(R.drawable.ic_play_new, shadowOf(playPause.getDrawable()).getCreatedFromResId());
        video.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertTrue(video.isPlaying());
        assertEquals(R.drawable.ic_pause_new, shadowOf(playPause.getDrawable()).getCreatedFromResId());
        // Two seconds of main-looper time are enough for the overlay to hide after playback
        // resumes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, status.getVisibility());

        video.pause();
        // Firing the completion listener directly on a paused video checks that reaching the end
        // starts playback again.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertTrue(video.isPlaying());

        // The first share button sets its package on the intent itself with no chooser; the next
        // two name a package inside a chooser, and the last share button names none.
        Intent whatsapp = tap(saved, R.id.whatsapp);
        assertEquals("com.whatsapp", whatsapp.getPackage());
        assertEquals("v1.mp4", ((Uri) whatsapp.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());
        assertEquals("com.facebook.katana", sent(tap(saved, R.id.facebook), "video/*").getPackage());
        assertEquals("com.instagram.android", sent(tap(saved, R.id.insta), "video/*").getPackage());
        assertNull(sent(tap(saved, R.id.more), "video/*").getPackage());
        assertEquals(MainActivity.class.getName(), tap(saved, R.id.home).getComponent().getClassName());
    }

    @Test
    public void asksForRatingUntilRated() throws Exception {
        open();
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(first instanceof RatingDialog && first.isShowing());
        // Dismissing with the negative button does not mark the app as rated, so the next open
        // must show a new dialog.
        first.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        open();
        AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(first, second);
        assertTrue(second.isShowing());
        ((RatingBar) second.findViewById(R.id.rating_bar)).setRating(4);
        second.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppPreferences.getInstance(app).getBoolean("isAppRated"));
        assertEquals("https://play.google.com/store/apps/details?id=com.lantadex",
                shadowOf(app).getNextStartedActivity().getDataString());

        // Once rated, opening again creates no dialog, so the latest one is still the dialog from
        // the second open.
        open();
        assertSame(second, ShadowAlertDialog.getLatestAlertDialog());
    }
}
