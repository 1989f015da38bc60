/*
 * Robolectric tests of the image screens, run against the stub content server's fixture titles.
 * The first test loads the home image tab and checks three categories and a paged grid. It then
 * taps a category and checks the search screen is started, and checks that a refresh pages the
 * grid back to the same eighth entry. The second opens a category screen with a padded tag and
 * taps a thumbnail. It then checks what the preview screen receives.
 */
package com.lantadex;

import static com.lantadex.Lists.open;
import static com.lantadex.Lists.refresh;
import static com.lantadex.Lists.row;
import static com.lantadex.Lists.scrollUntil;
import static com.lantadex.Lists.settle;
import static com.lantadex.Lists.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lantadex.activity.ImageCatSearchActivity;
import com.lantadex.activity.MainActivity;
import com.lantadex.workingView.ImagePreviewActivity;

import java.util.ArrayList;
import java.util.List;

import app.data.AppConfigHolder;
import app.model.ImageItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageScreensTest extends WithServer {
    @Test
    public void imagesTabShowsCategoriesAndPagedImages() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView cats = home.findViewById(R.id.all_category);
        RecyclerView grid = home.findViewById(R.id.all_images);
        // Harness.waitFor idles the main looper in 10 ms ticks for at most 1000 ticks, so this
        // gives the requests about ten seconds.
        Harness.waitFor(() -> cats.getChildCount() == 3 && grid.getChildCount() > 0);
        assertEquals("Lotus Flower", text(row(grid, 0), R.id.image_name));
        // scrollUntil scrolls 3000 px per tick and asserts that the adapter ends at exactly 8
        // entries.
        scrollUntil(grid, 8);
        assertEquals("Open Road", text(row(grid, 7), R.id.image_name));

        cats.getChildAt(1).performClick();
        // The second category row carries the name "Festival" as the tag_search extra.
        // Harness.started skips any other activities started meanwhile.
        assertEquals("Festival", Harness.started(ImageCatSearchActivity.class).getStringExtra("tag_search"));
        // Idles for about 30 ticks so requests started by the tap and layout come back before the
        // refresh.
        settle();
        refresh(home.findViewById(R.id.refreshLayout));
        // The refreshed grid must end at 8 entries, not 16, so the refresh starts again from the
        // first page instead of appending to the old list.
        scrollUntil(grid, 8);
        assertEquals("Open Road", text(row(grid, 7), R.id.image_name));
    }

    @Test
    public void imageCategoryScreenListsItsImagesAndOpensPreview() throws Exception {
        // The tag has surrounding spaces, and the header must show it trimmed as "Festival".
        ImageCatSearchActivity screen = open(ImageCatSearchActivity.class, "tag_search", " Festival ");
        RecyclerView grid = screen.findViewById(R.id.all_images);
        Harness.waitFor(() -> grid.getChildCount() == 3);
        assertEquals("Festival", text(screen.getWindow().getDecorView(), R.id.searched_term));
        // no_data stays GONE when the category has results.
        assertEquals(View.GONE, screen.findViewById(R.id.no_data).getVisibility());

        row(grid, 1).findViewById(R.id.image_thumb).performClick();
        // Tapping the second row's thumbnail must start the image preview.
        Intent preview = Harness.started(ImagePreviewActivity.class);
        List<String> titles = new ArrayList<>();
        // The extra is read back through Serializable, so the cast is unchecked.
        for (ImageItem i : (ArrayList<ImageItem>) preview.getSerializableExtra("mdata")) {
            titles.add(i.getTitle());
        }
        // The preview receives the category's whole list in server order, not only the tapped
        // image.
        assertEquals(List.of("Rangoli Pattern", "Festive Sweets", "Lantern Night"), titles);
        assertEquals(1, preview.getIntExtra("position", -1));
        // Besides the intent, the tapped image is also put in the shared
        // AppConfigHolder.currentImage.
        assertEquals("Festive Sweets", AppConfigHolder.currentImage.getTitle());
    }
}
