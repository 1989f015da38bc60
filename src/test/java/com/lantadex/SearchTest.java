/*
 * Runs a tag search through SearchActivity against the stub server and checks paging, the hand-off
 * to the preview screen and pull-to-refresh. The query is passed with its trailing space.
 * Scrolling loads five results, and tapping the fifth hands the full list, its position and the
 * chosen video to VideoPreviewActivity. A refresh then resets the grid to the first page before
 * scrolling loads the fifth result again.
 */
package com.lantadex;

import static com.lantadex.Lists.count;
import static com.lantadex.Lists.open;
import static com.lantadex.Lists.refresh;
import static com.lantadex.Lists.row;
import static com.lantadex.Lists.scrollUntil;
import static com.lantadex.Lists.settle;
import static com.lantadex.Lists.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.lantadex.activity.SearchActivity;
import com.lantadex.activity.VideoPreviewActivity;

import java.util.ArrayList;
import java.util.List;

import app.data.AppConfigHolder;
import app.model.SearchItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchTest extends WithServer {
    @Test
    public void tagSearchShowsResultsAndLoadsNextPageOnScroll() throws Exception {
        SearchActivity screen = open(SearchActivity.class, "tag_search", "bhakti ");
        RecyclerView grid = screen.findViewById(R.id.all_videos);
        // The first page holds four results, as the count after the refresh shows, so reaching
        // five means scrolling loaded the next page.
        scrollUntil(grid, 5);
        assertEquals("Morning Prayer", text(row(grid, 0), R.id.video_name));
        assertEquals("Lamp Glow", text(row(grid, 4), R.id.video_name));

        row(grid, 4).findViewById(R.id.video_thumb).performClick();
        Intent preview = Harness.started(VideoPreviewActivity.class);
        List<String> titles = new ArrayList<>();
        for (SearchItem v : (ArrayList<SearchItem>) preview.getSerializableExtra("mdata")) {
            titles.add(v.getTitle());
        }
        assertEquals(List.of("Morning Prayer", "Temple Bells", "Evening Aarti", "River Chant", "Lamp Glow"), titles);
        assertEquals(4, preview.getIntExtra("position", -1));
        // Besides the intent, the tap records the chosen video in the shared
        // AppConfigHolder.currentVideo field.
        assertEquals("Lamp Glow", AppConfigHolder.currentVideo.getTitle());

        settle();
        refresh(screen.findViewById(R.id.refreshLayout));
        Harness.waitFor(() -> count(grid) == 4);
        assertEquals("Morning Prayer", text(row(grid, 0), R.id.video_name));
        scrollUntil(grid, 5);
    }
}
