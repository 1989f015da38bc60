/*
 * Covers the status saver on the local file system. Files are put in StatusFragment's status
 * folder and listed by WhatsappActivity. One status is opened full screen and saved, and the saved
 * tab then lists the copy. list() finds a tab's RecyclerView by its fragment's exact class.
 * playerMayRead checks that each play button hands the file to an outside viewer with read
 * permission.
 */
package com.lantadex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lantadex.activity.FullViewActivity;
import com.lantadex.activity.WhatsappActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.fragments.SavedFragment;
import app.fragments.StatusFragment;

@RunWith(RobolectricTestRunner.class)
public class StatusSaverTest {

    @Test
    public void statusIsListedOpenedSavedAndShownInSavedTab() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File status = StatusFragment.statusFolder();
        status.mkdirs();
        File older = new File(status, "old.jpg");
        File newer = new File(status, "new.mp4");
        Files.write(older.toPath(), new byte[] {1});
        Files.write(newer.toPath(), new byte[] {2, 3});
        // With the text file present, only two rows are expected, which shows this file is left
        // out of the list.
        Files.write(new File(status, "notes.txt").toPath(), new byte[] {4});
        // Distinct modification times fix the order: the newer video is expected at position 0,
        // which is why the saved copy is new.mp4.
        older.setLastModified(1_000_000L);
        newer.setLastModified(2_000_000L);

        WhatsappActivity screen = Robolectric.buildActivity(WhatsappActivity.class).setup().get();
        RecyclerView statusList = list(screen, StatusFragment.class);
        Harness.waitFor(() -> statusList.getChildCount() == 2);
        assertEquals(2, statusList.getAdapter().getItemCount());

        statusList.getChildAt(0).findViewById(R.id.iv_play).performClick();
        playerMayRead(shadowOf(app).getNextStartedActivity());
        // Clicking the row instead of its play icon opens FullViewActivity at that position;
        // peeking leaves the intent queued so startNext can launch it.
        statusList.getChildAt(0).performClick();
        Intent open = shadowOf(app).peekNextStartedActivity();
        assertEquals(FullViewActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(0, open.getIntExtra(FullViewActivity.EXTRA_POSITION, -1));
        Activity full = Harness.startNext(app);
        full.findViewById(R.id.im_vpPlay).performClick();
        playerMayRead(shadowOf(app).getNextStartedActivity());
        full.findViewById(R.id.save).performClick();

        // Saving copies the bytes unchanged, under the same file name, into SavedFragment's
        // folder.
        File saved = new File(SavedFragment.savedFolder(app), "new.mp4");
        assertArrayEquals(new byte[] {2, 3}, Files.readAllBytes(saved.toPath()));

        ((ViewPager) screen.findViewById(R.id.viewpager)).setCurrentItem(1);
        RecyclerView savedList = list(screen, SavedFragment.class);
        Harness.waitFor(() -> savedList.getAdapter() != null && savedList.getChildCount() == 1);
        assertEquals(1, savedList.getAdapter().getItemCount());
    }

    private static void playerMayRead(Intent view) {
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    /**
     * Matches the class exactly, so a subclass would not be found; throws an AssertionError when
     * no such fragment is attached.
     */
    private static RecyclerView list(WhatsappActivity screen, Class<?> tab) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f.getClass() == tab) {
                return f.requireView().findViewById(R.id.recyclerview);
            }
        }
        throw new AssertionError("no tab " + tab);
    }
}
