/*
 * Exercises MainActivity's video tab against a fresh stub server for each test. It covers the
 * category strip, the paged video grid with refresh and text filter, a failed next page asked for
 * again, opening a category, and the offline dialog. opened() taps the first visible video and
 * returns the ids handed to VideoStatusListActivity. Comparing those id lists shows which videos
 * the grid held at that moment.
 */
package com.lantadex;

import static com.lantadex.Lists.count;
import static com.lantadex.Lists.refresh;
import static com.lantadex.Lists.scrollUntil;
import static com.lantadex.Lists.settle;
import static com.lantadex.Lists.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.lantadex.activity.MainActivity;
import com.lantadex.videostatus.CatVideoListActivity;
import com.lantadex.workingView.VideoStatusListActivity;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiClient;
import models.VideoItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class VideoTabTest extends WithServer {
    @Test
    public void videoTabPagesRefreshesAndFilters() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView cats = home.findViewById(R.id.recyclerViewCat);
        RecyclerView grid = home.findViewById(R.id.recyclerview);
        // Three category rows and at least one video must be laid out before checks start.
        Harness.waitFor(() -> cats.getChildCount() == 3 && count(grid) > 0);
        assertEquals("Festival", text(cats.getChildAt(1), R.id.cat_title));
        scrollUntil(grid, 11);
        assertEquals(List.of(1, 2, 3, 4, 5, 6, 7, 8, 9, 10), opened(grid));

        View bar = home.findViewById(R.id.progressBar);
        int[] quiet = {0};
        // The progress bar must stay INVISIBLE for more than 30 checks in a row, and any other
        // visibility resets the count, so the refresh starts only once loading has gone quiet.
        Harness.waitFor(() -> (bar.getVisibility() == View.INVISIBLE ? ++quiet[0] : (quiet[0] = 0)) > 30);
        RecyclerView.Adapter<?> before = grid.getAdapter();
        refresh(home.findViewById(R.id.swiperefresh));
        // A refresh installs a new adapter, so comparing against the old instance shows it
        // happened; afterwards only the first page of four remains.
        Harness.waitFor(() -> grid.getAdapter() != before && grid.getChildCount() > 0);
        assertEquals(List.of(1, 2, 3, 4), opened(grid));

        // Typing into the search box filters the grid down to a single row.
        home.<android.widget.EditText>findViewById(R.id.edtSearch).setText("TEMPLE");
        Harness.waitFor(() -> count(grid) == 1);
        assertEquals(1, count(grid));
    }

    @Test
    public void failedNextPageIsAskedForAgainOnScroll() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView videos = home.findViewById(R.id.recyclerview);
        RecyclerView images = home.findViewById(R.id.all_images);
        // The clock stands still here, so no next page is asked for before the server fails.
        for (int i = 0; i < 500 && (count(videos) < 4 || count(images) < 4); i++) {
            // Idles the main looper by hand with short real sleeps, at most 500 rounds, until both
            // grids show their first four rows.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Pointing the client at a path the stub does not serve makes next-page requests fail, and
        // the videos grid must stay at four rows.
        ApiClient.setBaseUrl(server.baseUrl() + "none/");
        videos.scrollBy(0, 3000);
        images.scrollBy(0, 3000);
        settle();
        assertEquals(4, count(videos));
        // After the base URL is restored, scrolling back up and down again must ask for the failed
        // pages once more, so both grids grow past their first page.
        ApiClient.setBaseUrl(server.baseUrl());
        videos.scrollBy(0, -3000);
        images.scrollBy(0, -3000);
        scrollUntil(videos, 11);
        scrollUntil(images, 8);
        assertEquals(List.of(1, 2, 3, 4, 5, 6, 7, 8, 9, 10), opened(videos));
    }

    @Test
    public void categoryTapListsThatCategoryPaged() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView cats = home.findViewById(R.id.recyclerViewCat);
        Harness.waitFor(() -> cats.getChildCount() == 3);
        cats.getChildAt(0).performClick();
        // Tapping the first category passes its name as catName; the list screen is then built
        // from that same intent, shows the name as the searched term and pages its videos to five.
        Intent open = Harness.started(CatVideoListActivity.class);
        assertEquals("Devotional", open.getStringExtra("catName"));

        CatVideoListActivity screen = Robolectric.buildActivity(CatVideoListActivity.class, open).setup().get();
        assertEquals("Devotional", text(screen.getWindow().getDecorView(), R.id.searched_term));
        RecyclerView grid = screen.findViewById(R.id.recyclerview);
        scrollUntil(grid, 5);
        assertEquals(List.of(1, 2, 3, 4, 5), opened(grid));
    }

    @Test
    public void offlineShowsConnectionErrorDialog() throws Exception {
        // With no active network the home screen shows the connection error dialog, and its
        // negative button finishes the activity.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class))
                .setActiveNetworkInfo(null);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Harness.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Internet Connection Error",
                text(dialog.getWindow().getDecorView(), androidx.appcompat.R.id.alertTitle));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Harness.waitFor(home::isFinishing);
        assertTrue(home.isFinishing());
    }

    /** Taps a video and returns the ids of the list handed to the player screen. */
    private static List<Integer> opened(RecyclerView grid) {
        // Only the first child is tapped; the returned ids are the whole list passed on, which is
        // why they reflect how far the grid had paged.
        grid.getChildAt(0).performClick();
        List<Integer> ids = new ArrayList<>();
        for (VideoItem v : (ArrayList<VideoItem>) Harness.started(VideoStatusListActivity.class).getSerializableExtra("mdata")) {
            ids.add(v.videoId);
        }
        return ids;
    }
}
