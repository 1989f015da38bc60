package com.lantadex;

import static com.lantadex.Lists.count;
import static com.lantadex.Lists.scrollUntil;
import static com.lantadex.Lists.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lantadex.activity.MainActivity;
import com.lantadex.videostatus.CatVideoListActivity;
import com.lantadex.workingView.VideoStatusListActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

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
        Harness.waitFor(() -> cats.getChildCount() == 3 && count(grid) > 0);
        assertEquals("Festival", text(cats.getChildAt(1), R.id.cat_title));
        scrollUntil(grid, 10);
        assertEquals(List.of(1, 2, 3, 4, 5, 6, 7, 8, 9, 10), opened(grid));

        View bar = home.findViewById(R.id.progressBar);
        int[] quiet = {0};
        Harness.waitFor(() -> (bar.getVisibility() == View.INVISIBLE ? ++quiet[0] : (quiet[0] = 0)) > 30);
        RecyclerView.Adapter<?> before = grid.getAdapter();
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(home.findViewById(R.id.swiperefresh))).onRefresh();
        Harness.waitFor(() -> grid.getAdapter() != before && grid.getChildCount() > 0);
        assertEquals(List.of(1, 2, 3, 4), opened(grid));

        home.<android.widget.EditText>findViewById(R.id.edtSearch).setText("TEMPLE");
        Harness.waitFor(() -> count(grid) == 1);
        assertEquals(1, count(grid));
    }

    @Test
    public void categoryTapListsThatCategoryPaged() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView cats = home.findViewById(R.id.recyclerViewCat);
        Harness.waitFor(() -> cats.getChildCount() == 3);
        cats.getChildAt(0).performClick();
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
        grid.getChildAt(0).performClick();
        List<Integer> ids = new ArrayList<>();
        for (VideoItem v : (ArrayList<VideoItem>) Harness.started(VideoStatusListActivity.class).getSerializableExtra("mdata")) {
            ids.add(v.videoId);
        }
        return ids;
    }
}
