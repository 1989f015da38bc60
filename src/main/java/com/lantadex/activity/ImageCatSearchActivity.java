/*
 * Shows a category's images in a two-column staggered grid, fetched page by page with
 * getCatImages. onCreate sets up the views, category and scroll listener, then requests page 1.
 * Reaching the end of the grid raises page and requests the next one. Pull-to-refresh empties the
 * list and starts again from page 1. The page counter, the loading flag and imageList are shared
 * by the scroll listener, reload and the Retrofit callback, which all run on the main thread.
 */
package com.lantadex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;
import com.lantadex.AdsUtils.AdManager;
import com.lantadex.R;
import com.lantadex.utils.AppPreferences;
import com.lantadex.utils.NetworkUtils;

import java.util.ArrayList;

import app.api.ApiClient;
import app.model.ImageItem;
import app.model.ImageResponse;
import app.ui.ImageAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The images of the category in "tag_search", a page at a time as the grid scrolls to its end;
 * ImageAdapter opens the preview on a tap.
 */
public class ImageCatSearchActivity extends AppCompatActivity {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView imageRecyclerView;
    private View noDataView;
    private View progressView;
    private StaggeredGridLayoutManager layoutManager;
    private final ArrayList<ImageItem> imageList = new ArrayList<>();
    private ImageAdapter imageAdapter;
    /**
     * Used as the category when the intent carries no 'tag_search' extra.
     */
    private String category = "Latest";
    private int page = 1;
    /** Set while a page is pending; an empty or failed page leaves it set, which ends paging. */
    private boolean loading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_cat_search);
        refreshLayout = findViewById(R.id.refreshLayout);
        imageRecyclerView = findViewById(R.id.all_images);
        noDataView = findViewById(R.id.no_data);
        progressView = findViewById(R.id.progreee);
        // A bottom banner is added over this screen's content while ads are enabled.
        new AdManager(this).loadAds();

        String tag = getIntent().getStringExtra("tag_search");
        if (tag != null) {
            // Trimming sends ' Love ' to the server and shows it as 'Love'.
            category = tag.trim();
        }
        ((TextView) findViewById(R.id.searched_term)).setText(category);

        imageAdapter = new ImageAdapter(this, imageList);
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        imageRecyclerView.setLayoutManager(layoutManager);
        imageRecyclerView.setAdapter(imageAdapter);
        imageRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int[] first = layoutManager.findFirstVisibleItemPositions(null);
                // The staggered layout returns one first-visible position per span, and span 0's
                // is used. Example: 6 children on screen, first visible 14 and 20 items gives 6 +
                // 14 >= 20, so the next page loads. The check runs on every scroll event, so the
                // loading flag is what stops duplicate requests.
                if (!loading && layoutManager.getChildCount() + first[0] >= layoutManager.getItemCount()) {
                    // page is raised before the request is made.
                    page++;
                    loadImages();
                }
            }
        });
        refreshLayout.setOnRefreshListener(this::reload);
        loadImages();
    }

    /**
     * The refresh spinner is hidden at once, and progressView shows the load instead. loadImages
     * sets loading itself, and a successful page 1 clears it, so paging that stopped on an empty
     * page resumes after a refresh.
     */
    private void reload() {
        imageList.clear();
        imageAdapter.notifyDataSetChanged();
        page = 1;
        refreshLayout.setRefreshing(false);
        loadImages();
    }

    /** Appends page `page` of the category; offline, nothing is requested and pull-to-refresh retries. */
    private void loadImages() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            noDataView.setVisibility(View.VISIBLE);
            return;
        }
        loading = true;
        progressView.setVisibility(View.VISIBLE);
        JsonObject jsonObject = new JsonObject();
        // The body is JSON, for example {"app":"com.lantadex","cat":"Latest","page":2}.
        jsonObject.addProperty("app", "com.lantadex");
        jsonObject.addProperty("cat", category);
        jsonObject.addProperty("page", page);

        ApiClient.getApiService().getCatImages(jsonObject).enqueue(new Callback<ImageResponse>() {
            @Override
            public void onResponse(Call<ImageResponse> call, Response<ImageResponse> response) {
                progressView.setVisibility(View.GONE);
                ImageResponse body = response.body();
                // Only a successful, non-empty page appends items and clears loading.
                if (response.isSuccessful() && body != null && body.getImages() != null && !body.getImages().isEmpty()) {
                    // A null entry (an ad row) goes before every n-th image of the page, as in ImageFragment.
                    int n = AppPreferences.getInstance(ImageCatSearchActivity.this).getIntOrZero("native_ad_click");
                    for (int i = 0; i < body.getImages().size(); i++) {
                        // Example with n = 3 and 7 images: nulls go before indices 3 and 6, giving
                        // i0 i1 i2 null i3 i4 i5 null i6. The count restarts on each page, so no
                        // null comes before a page's first image. n = 0, which is what a missing
                        // key gives, inserts none.
                        if (n != 0 && i % n == 0 && i != 0) {
                            imageList.add(null);
                        }
                        imageList.add(body.getImages().get(i));
                    }
                    // notifyDataSetChanged rebinds every row, earlier pages included.
                    imageAdapter.notifyDataSetChanged();
                    loading = false;
                }
                // The empty view depends on the whole list, so an empty later page leaves earlier
                // images showing.
                noDataView.setVisibility(imageList.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(Call<ImageResponse> call, Throwable t) {
                progressView.setVisibility(View.GONE);
                noDataView.setVisibility(imageList.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }
}
