/*
 * Shows one category's videos in a two-column staggered grid and pages through them from the API.
 * onCreate reads the category name from the launching intent, wires the views and requests page 1
 * through fetchVideos, which builds a new adapter over the shared videos list. A scroll listener
 * raises currentPage and calls fetchMoreVideos, which appends to that same list and updates the
 * existing adapter. The isLoading flag keeps a second page request from starting while one is
 * pending. Pull-to-refresh resets the list and paging state and starts over, and tapping an item
 * opens VideoStatusListActivity with the whole list and the tapped position.
 */
package com.lantadex.videostatus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lantadex.R;
import com.lantadex.utils.NetworkUtils;
import com.lantadex.workingView.VideoStatusListActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import models.VideoItem;
import app.video.VideoListAdapter;
import app.api.ApiClient;

public class CatVideoListActivity extends AppCompatActivity {
    SwipeRefreshLayout swipeRefreshLayout;
    StaggeredGridLayoutManager layoutManager;
    VideoListAdapter adapter;
    /**
     * Scroll metrics refreshed on each onScrolled call; firstStaggeredPosition holds the first
     * visible position of the first column.
     */
    private int visibleItemCount, totalItemCount, firstStaggeredPosition;
    private RecyclerView recyclerView;
    private RelativeLayout progressLayout;
    private TextView searchedTerm;
    private ImageView backButton;
    /**
     * Page number sent with each request, starting at 1; it is raised before a next-page request
     * and lowered again when that request fails.
     */
    int currentPage = 1;
    /**
     * The single list every page is added to; each adapter is built over it, and it is passed
     * whole to the detail screen.
     */
    ArrayList<VideoItem> videos = new ArrayList<>();
    /**
     * Set to this activity in onCreate and used as the Context for the adapter, the auth token and
     * the toast.
     */
    private Activity hostActivity;
    int lastPosition = -1;
    /**
     * Category sent as the search query; it is replaced only when the launching intent carries
     * extras.
     */
    String catName = "";
    /**
     * Keeps the scroll listener from asking for another page while one is still pending. It is
     * cleared when a page's request ends.
     */
    private boolean isLoading = false;
    private void findViews() {
        swipeRefreshLayout = findViewById(R.id.swiperefresh);
        recyclerView = findViewById(R.id.recyclerview);
        progressLayout = findViewById(R.id.progressbar_rl);
        searchedTerm = findViewById(R.id.searched_term);
        backButton = findViewById(R.id.back);
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }
    private void loadCategory() {
        fetchVideos(catName);
    }

    /**
     * Pull-to-refresh empties the list and resets the paging state to page 1 before reloading, so
     * the scroll listener can request pages again; there may be no adapter yet.
     */
    private void onRefresh() {
        videos.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        lastPosition = -1;
        isLoading = false;
        currentPage = 1;
        new Handler(getMainLooper()).postDelayed(this::loadCategory, 100);
    }


    /**
     * Sends the whole list plus the tapped index rather than the single item c, so the next screen
     * receives every loaded video.
     */
    private void onItemClick(int position, VideoItem c, View v) {
        Intent intent = new Intent(hostActivity, VideoStatusListActivity.class);

        intent.putExtra("position", position);
        intent.putExtra("mdata", videos);
        hostActivity.startActivity(intent);
    }



    /**
     * Loads the current page in "search" mode for the query and, on a good response, replaces the
     * adapter with a fresh one over videos; a failed call shows a toast and leaves the screen.
     */
    public void fetchVideos(String query) {
        Call<List<VideoItem>> call = ApiClient.getApiService().getCategoriesVideos(currentPage, NetworkUtils.getAuthToken(hostActivity), "search", query);
        call.enqueue(new Callback<List<VideoItem>>() {
            @Override
            public void onResponse(Call<List<VideoItem>> call, Response<List<VideoItem>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    NetworkUtils.fillList(response, videos);
                    setupAdapter();
                    swipeRefreshLayout.setRefreshing(false);
                    isLoading = false;
                }
            }
            // Checks isDestroyed first, since the reply can arrive after the activity has gone.
            private void showNoMoreVideosAndExit() {
                if (!CatVideoListActivity.this.isDestroyed()) {
                    CatVideoListActivity.this.swipeRefreshLayout.setRefreshing(false);
                    Toast.makeText(hostActivity, "No More Video Found", Toast.LENGTH_SHORT).show();
                    CatVideoListActivity.this.onBackPressed();

                }

            }
            @Override
            public void onFailure(Call<List<VideoItem>> call, Throwable t) {
                runOnUiThread(() -> {
                    showNoMoreVideosAndExit();
                });
            }
        });
    }
    /**
     * Appends the next page to the same list and updates the existing adapter. On failure the
     * indicator stops and the page counter steps back, so the next scroll asks for it again.
     */
    public void fetchMoreVideos(String query) {
        Call<List<VideoItem>> call = ApiClient.getApiService().getCategoriesVideos(currentPage, NetworkUtils.getAuthToken(hostActivity), "search", query);
        call.enqueue(new Callback<List<VideoItem>>() {
            @Override
            public void onResponse(Call<List<VideoItem>> call, Response<List<VideoItem>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    NetworkUtils.fillList(response, videos);
                    // Keeps the existing adapter and hands it the same list, so the grid is
                    // updated in place instead of rebuilt.
                    adapter.updateItems(videos);
                    swipeRefreshLayout.setRefreshing(false);
                    isLoading = false;
                } else {
                    isLoading = false;
                    // Undoes the increment made in onScrolled: for example, a failed page 3 leaves
                    // currentPage at 2, so the next trigger asks for page 3 again.
                    currentPage--;
                }
            }

            private void stopRefreshing() {
                if (!CatVideoListActivity.this.isDestroyed()) {
                    CatVideoListActivity.this.swipeRefreshLayout.setRefreshing(false);
                }
            }
            @Override
            public void onFailure(Call<List<VideoItem>> call, Throwable t) {
                runOnUiThread(() -> {
                    stopRefreshing();
                });
                isLoading = false;
                currentPage--;
            }
        });
    }



    /**
     * Called after each first-page response; it replaces any earlier adapter and attaches the item
     * listener again.
     */
    public void setupAdapter() {
        adapter = new VideoListAdapter(hostActivity, videos);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setListener(this::onItemClick);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cat_video_list);
        findViews();
        hostActivity = this;

        Intent i = getIntent();
        if (i.getExtras() != null) {
            catName = i.getStringExtra("catName");
            searchedTerm.setText("" + catName);
        }

        backButton.setOnClickListener(this::onBackClicked);

        // Two vertical columns; a staggered layout reports one first-visible position per column,
        // which is why onScrolled reads an array.
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private void loadNextPage() {
                fetchMoreVideos(catName);
                // The progress layout shown when the page was triggered is hidden as soon as the
                // request is started, not when it finishes.
                progressLayout.setVisibility(View.GONE);

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                visibleItemCount = layoutManager.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                // Passing null lets the layout manager allocate the array itself, one entry per
                // column; only the first column's position is used.
                int[] firstVisiblePositions = layoutManager.findFirstVisibleItemPositions(null);
                if (firstVisiblePositions != null && firstVisiblePositions.length > 0) {
                    firstStaggeredPosition = firstVisiblePositions[0];
                }

                // Request the next page once the end of the list comes into view
                if (!isLoading) {
                    // Example: 4 attached views, first visible position 16, 20 items loaded gives
                    // 4 + 16 >= 20, so the next page is requested; isLoading blocks repeats until
                    // the reply clears it.
                    if (visibleItemCount + firstStaggeredPosition >= totalItemCount) {
                        isLoading = true;
                        currentPage++;
                        progressLayout.setVisibility(View.VISIBLE);
                        new Handler(getMainLooper()).postDelayed(this::loadNextPage, 100);
                    }
                }
            }
        });


        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary), getResources().getColor(R.color.colorAccent));
        swipeRefreshLayout.setProgressViewOffset(false, 0, 200);
        // The spinner is started by hand for the first load, because setRefreshing(true) does not
        // fire the refresh listener.
        swipeRefreshLayout.setRefreshing(true);
        swipeRefreshLayout.setOnRefreshListener(this::onRefresh);
        fetchVideos(catName);

    }
}
