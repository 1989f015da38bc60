/*
 * Tests the My Videos album over files written into the ExportedVideos folder. Opening a row
 * starts SaveVideoActivity with the file path in "videourl". Deleting a row after confirming
 * removes only that file and its row. The album lists only .mp4 files larger than 1024 bytes that
 * sit directly in the folder.
 */
package com.lantadex;

import static com.lantadex.Lists.video;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.lantadex.activity.AlbumActivity;
import com.lantadex.activity.SaveVideoActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MyVideosTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private RecyclerView open() {
        RecyclerView list = Robolectric.buildActivity(AlbumActivity.class).setup().get().findViewById(R.id.video_list);
        // Idles the main looper so loading posted to the main thread finishes before rows are
        // counted.
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    @Test
    public void opensAndDeletesSavedVideos() throws Exception {
        File a = video("a.mp4", 2048);
        File b = video("b.mp4", 2048);
        RecyclerView list = open();
        assertEquals(2, list.getAdapter().getItemCount());

        list.getChildAt(0).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(SaveVideoActivity.class.getName(), open.getComponent().getClassName());
        File opened = new File(open.getStringExtra("videourl"));
        // The album's order is not fixed, so the test learns from the intent which file row 0
        // holds and keeps the other for the delete check.
        File other = opened.equals(a) ? b : a;
        assertTrue(opened.equals(a) || opened.equals(b));

        list.getChildAt(0).findViewById(R.id.delete).performClick();
        // Deletion waits for the confirm dialog's positive button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(opened.exists());
        assertTrue(other.exists());
        // The adapter drops the deleted row as well as the file.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void listsOnlyMp4FilesOverOneKilobyteOutsideSubfolders() throws Exception {
        // 1025 bytes is listed and 1024 is not, so the size must exceed one kilobyte.
        video("kept.mp4", 1025);
        video("small.mp4", 1024);
        video("notes.txt", 4096);
        // This creates a folder named folder.mp4, which is not listed, and its inner file is not
        // listed either.
        video("folder.mp4/inner.mp4", 4096);
        assertEquals(1, open().getAdapter().getItemCount());
    }
}
