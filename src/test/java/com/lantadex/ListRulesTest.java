/*
 * Tests the list rules shared by the search, image, category and album screens. Native ad rows
 * appear at positions set by the "native_ad_click" preference, and 0 shows no ad rows. Titles are
 * cleaned for display, and filters match case-insensitively over the adapter's newest list.
 * Failing or empty server answers leave lists empty with no_data shown and spinners hidden.
 * Helpers build model items from JSON titles with Gson and read each row's view type.
 */
package com.lantadex;

import static com.lantadex.Lists.count;
import static com.lantadex.Lists.open;
import static com.lantadex.Lists.refresh;
import static com.lantadex.Lists.row;
import static com.lantadex.Lists.scrollUntil;
import static com.lantadex.Lists.text;
import static com.lantadex.Lists.video;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filterable;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lantadex.activity.AlbumActivity;
import com.lantadex.activity.ImageCatSearchActivity;
import com.lantadex.activity.MainActivity;
import com.lantadex.activity.SearchActivity;
import com.lantadex.utils.AppPreferences;
import com.lantadex.videostatus.CatVideoListActivity;
import com.lantadex.workingView.VideoStatusListActivity;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiClient;
import app.model.ImageItem;
import app.model.SearchItem;
import app.ui.ImageAdapter;
import app.ui.VideoAdapter;
import app.video.VideoListAdapter;
import models.VideoItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ListRulesTest extends WithServer {
    @Test
    public void adSlotEveryNativeAdClickItems() throws Exception {
        // With interval 2, the search list shows view type 0 (the ad row) once at position 2 among
        // six entries; type 1 is a video.
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).setInt("native_ad_click", 2);
        RecyclerView search = open(SearchActivity.class, "tag_search", "bhakti").findViewById(R.id.all_videos);
        scrollUntil(search, 6);
        assertEquals(List.of(1, 1, 0, 1, 1, 1), types(search));
        // The bound ad row's placeholder holds exactly one child view.
        assertEquals(1, ((ViewGroup) row(search, 2).findViewById(R.id.fl_adplaceholder)).getChildCount());

        ImageCatSearchActivity latest = open(ImageCatSearchActivity.class, "tag_search", "Latest");
        RecyclerView images = latest.findViewById(R.id.all_images);
        scrollUntil(images, 10);
        // The ten-entry image list carries ad rows at positions 2 and 7.
        assertEquals(List.of(1, 1, 0, 1, 1, 1, 1, 0, 1, 1), types(images));
        // Twenty more scrolls, each waiting for the progreee spinner to hide, must leave the count
        // at 10 and no_data hidden.
        for (int i = 0; i < 20; i++) {
            images.scrollBy(0, 3000);
            Harness.waitFor(() -> latest.findViewById(R.id.progreee).getVisibility() == View.GONE);
        }
        assertEquals(10, count(images));
        assertEquals(View.GONE, latest.findViewById(R.id.no_data).getVisibility());

        RecyclerView cat = open(CatVideoListActivity.class, "catName", "Devotional").findViewById(R.id.recyclerview);
        scrollUntil(cat, 8);
        // The category list uses view type 2 for its ad rows, which alternate with videos after
        // the first two.
        assertEquals(List.of(1, 1, 2, 1, 2, 1, 2, 1), types(cat));
        row(cat, 7).performClick();
        Intent feed = Harness.started(VideoStatusListActivity.class);
        // Row 7 has ad rows 2, 4 and 6 before it, so it maps to video index 7 - 3 = 4. The feed
        // receives the list without ad rows, whose fifth entry has id 5.
        assertEquals(4, feed.getIntExtra("position", -1));
        assertEquals(5, ((List<VideoItem>) feed.getSerializableExtra("mdata")).get(4).videoId);
    }

    @Test
    public void zeroAdIntervalShowsEveryItemWithoutAdRows() throws Exception {
        // Each scrollUntil demands an exact count, so any ad row would push a list past 8, 10, 5
        // or 8 entries and fail.
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).setInt("native_ad_click", 0);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        scrollUntil(home.findViewById(R.id.all_images), 8);
        scrollUntil(home.findViewById(R.id.recyclerview), 10);
        scrollUntil(open(SearchActivity.class, "tag_search", "bhakti").findViewById(R.id.all_videos), 5);
        scrollUntil(open(ImageCatSearchActivity.class, "tag_search", "Latest").findViewById(R.id.all_images), 8);
        video("a.mp4", 2048);
        video("b.mp4", 2048);
        // Two 2048-byte files give exactly two album rows with no ad rows.
        assertEquals(2, count(Robolectric.buildActivity(AlbumActivity.class).setup().get().findViewById(R.id.video_list)));
    }

    @Test
    public void titlesLoseDigitsUnderscoresBooAndTrailingV() {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecyclerView parent = new RecyclerView(activity);
        parent.setLayoutManager(new LinearLayoutManager(activity));
        // The expected outputs show underscores turned into spaces and digits removed. For
        // example, "bamboo_v" loses "boo" and its trailing v to become "bam", and "v2" becomes
        // empty.
        String[] titles = {"ram_bhakti_v2", " Om  Namah__Shivay 108", "bamboo_v", "v2"};
        String[] shown = {"ram bhakti", "Om Namah Shivay", "bam", ""};
        VideoAdapter videos = new VideoAdapter(activity, items(SearchItem.class, titles));
        // View type 1 is the item row, so the holder binds titles rather than an ad.
        VideoAdapter.VideoViewHolder video = videos.createViewHolder(parent, 1);
        ImageAdapter images = new ImageAdapter(activity, items(ImageItem.class, titles));
        ImageAdapter.ImageViewHolder image = images.createViewHolder(parent, 1);
        for (int i = 0; i < titles.length; i++) {
            videos.bindViewHolder(video, i);
            // Displayed text may keep outer spaces, hence the trim before comparing.
            assertEquals(shown[i], text(video.itemView, R.id.video_name).trim());
            // The image adapter is checked only against the first three titles.
            if (i < 3) {
                images.bindViewHolder(image, i);
                assertEquals(shown[i], text(image.itemView, R.id.image_name).trim());
            }
        }
    }

    @Test
    public void filtersMatchIgnoringCaseOverAllItemsAndEmptyRestores() throws Exception {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        String[] titles = {"Morning Prayer", "Temple Bells", "Rise and Shine"};
        // Each adapter is handed a newer list after it was built; the first two lists hold an ad row.
        VideoAdapter videos = new VideoAdapter(activity, items(SearchItem.class, "Old"));
        // withAdRow inserts null at index 1 to stand for the ad row, so this adapter holds four
        // entries.
        videos.setVideos(withAdRow(items(SearchItem.class, titles)));
        ImageAdapter images = new ImageAdapter(activity, items(ImageItem.class, "Old"));
        images.setImages(withAdRow(items(ImageItem.class, titles)));
        VideoListAdapter grid = new VideoListAdapter(activity, items(VideoItem.class, "Old"));
        grid.updateItems(items(VideoItem.class, titles));
        for (RecyclerView.Adapter<?> adapter : List.<RecyclerView.Adapter<?>>of(videos, images, grid)) {
            // Matches never include the null ad row: "PRAYER" leaves 1, and "e" leaves 3 because
            // every title contains an e. The empty query must restore the full count taken here,
            // ad row included.
            int all = adapter.getItemCount();
            filter(adapter, "PRAYER", 1);
            filter(adapter, "shine", 1);
            filter(adapter, "e", 3);
            filter(adapter, "xyz", 0);
            filter(adapter, "", all);
        }
    }

    @Test
    public void serverDownLeavesListsEmptyWithSpinnersHidden() throws Exception {
        // Stopping the server before home opens makes every request fail.
        server.stop();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        View spinner = home.findViewById(R.id.progressBarMain);
        View noImages = home.findViewById(R.id.no_data);
        Harness.waitFor(() -> spinner.getVisibility() == View.GONE && noImages.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, spinner.getVisibility());
        // On failure the secondary spinner ends INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, home.findViewById(R.id.progressBar).getVisibility());
        assertEquals(0, count(home.findViewById(R.id.recyclerview)));
        assertEquals(View.VISIBLE, noImages.getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.progreee).getVisibility());
        assertEquals(0, count(home.findViewById(R.id.all_images)));
        // Refreshing both layouts while the server is down must run without throwing.
        refresh(home.findViewById(R.id.swiperefresh));
        refresh(home.findViewById(R.id.refreshLayout));

        CatVideoListActivity cat = open(CatVideoListActivity.class, "catName", "Devotional");
        Harness.waitFor(cat::isFinishing);
        assertTrue(cat.isFinishing());
        // Failing to load makes the category screen finish itself and toast this message.
        assertEquals("No More Video Found", ShadowToast.getTextOfLatestToast());

        noImagesIn(open(ImageCatSearchActivity.class, "tag_search", "Festival"));
        noVideosIn(open(SearchActivity.class, "tag_search", "bhakti"), View.VISIBLE);
    }

    @Test
    public void badOrEmptyAnswersShowNoItems() throws Exception {
        // Appending "none/" sends every request to another path on the same server.
        ApiClient.setBaseUrl(server.baseUrl() + "none/");
        noImagesIn(open(ImageCatSearchActivity.class, "tag_search", "Festival"));
        noVideosIn(open(SearchActivity.class, "tag_search", "bhakti"), View.VISIBLE);
        // A refresh on the category screen under that base URL must also complete without error.
        refresh(open(CatVideoListActivity.class, "catName", "Devotional").findViewById(R.id.swiperefresh));
        ApiClient.setBaseUrl(server.baseUrl());
        noImagesIn(open(ImageCatSearchActivity.class, "tag_search", "Nothing"));
        // A blank search term ends with no_data GONE rather than VISIBLE, still with no rows and
        // the spinner hidden.
        noVideosIn(open(SearchActivity.class, "tag_search", " "), View.GONE);
    }

    private static void noImagesIn(ImageCatSearchActivity screen) throws InterruptedException {
        View none = screen.findViewById(R.id.no_data);
        // Waits for no_data, then checks the spinner and an empty or absent adapter.
        Harness.waitFor(() -> none.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, none.getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.progreee).getVisibility());
        assertEquals(0, count(screen.findViewById(R.id.all_images)));
    }

    private static void noVideosIn(SearchActivity screen, int noData) throws InterruptedException {
        View progress = screen.findViewById(R.id.progreee);
        View none = screen.findViewById(R.id.no_data);
        // Which visibility counts as done is given by the caller, since blank and failed searches
        // differ.
        Harness.waitFor(() -> progress.getVisibility() == View.GONE && none.getVisibility() == noData);
        assertEquals(View.GONE, progress.getVisibility());
        assertEquals(noData, none.getVisibility());
        assertEquals(0, count(screen.findViewById(R.id.all_videos)));
    }

    private static void filter(RecyclerView.Adapter<?> adapter, String query, int expected) throws Exception {
        // One-element array so the lambda can set the flag. Filtering runs off the main thread,
        // and the listener fires once results are published on the main looper, which waitFor
        // idles.
        boolean[] done = {false};
        ((Filterable) adapter).getFilter().filter(query, n -> done[0] = true);
        Harness.waitFor(() -> done[0]);
        assertEquals(adapter.getClass().getSimpleName() + " '" + query + "'", expected, adapter.getItemCount());
    }

    private <T> ArrayList<T> items(Class<T> type, String... titles) {
        // Each item is parsed by Gson from JSON with a title and an imageUrl on the stub server;
        // fields a model type lacks are ignored.
        ArrayList<T> out = new ArrayList<>();
        for (String title : titles) {
            JsonObject o = new JsonObject();
            o.addProperty("title", title);
            o.addProperty("imageUrl", server.baseUrl() + "media/i1.png");
            out.add(new Gson().fromJson(o, type));
        }
        return out;
    }

    private static <T> ArrayList<T> withAdRow(ArrayList<T> list) {
        // The null entry is what the list adapters treat as an ad row.
        list.add(1, null);
        return list;
    }

    private static List<Integer> types(RecyclerView list) {
        List<Integer> out = new ArrayList<>();
        for (int i = 0; i < count(list); i++) {
            // Reads each position's view type from the adapter without binding any rows.
            out.add(list.getAdapter().getItemViewType(i));
        }
        return out;
    }
}
