/*
 * Shows videos for a search term in a two-column staggered grid, with paging, pull-to-refresh and
 * a back route that depends on how the screen was opened. onCreate binds views and reads the
 * "tag_search" and "notify" extras. setupRecyclerView then adds the scroll listener and, when
 * online, calls loadCategoryVideos, which fetches page 1 and builds a fresh list, adapter and
 * layout manager. Reaching the grid's end bumps pageNumber, and searchVideos appends the next page
 * to that same list and adapter, so the first load must have answered. pageNumber, isLoading and
 * videoList are shared by the scroll listener, both request callbacks and the refresh handler.
 */
package com.lantadex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.JsonObject;
import com.lantadex.AdsUtils.AdManager;
import com.lantadex.R;
import com.lantadex.utils.AppPreferences;
import com.lantadex.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.Objects;

import app.ui.VideoAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.model.SearchItem;
import app.model.SearchResponse;

import app.api.ApiClient;

public class SearchActivity extends AppCompatActivity {

    /**
     * Taken from the "notify" extra; when true, back navigation opens MainActivity as a fresh task
     * instead of returning to the previous screen.
     */
    boolean fromNotification = false;
    
    // UI Components
    private ImageView backButton;
    private TextView searchedTermView;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView videoRecyclerView;
    private LinearLayout noDataLayout;
    private LottieAnimationView loadingAnimation;
    private LinearLayout progressLayout;
    
    // Data & State
    private ArrayList<SearchItem> videoList = new ArrayList<>();
    private VideoAdapter videoAdapter;
    private StaggeredGridLayoutManager layoutManager;
    private Activity context;
    /**
     * Replaced in onCreate by the trimmed "tag_search" extra whenever the intent has extras; sent
     * as "search" by both requests.
     */
    private String searchTerm = "Latest"; // Default search term
    /**
     * One-based page sent with each request; the scroll listener raises it before asking, and a
     * failed searchVideos call lowers it again so the same page is requested next time.
     */
    private int pageNumber = 1;
    /**
     * Blocks further page requests while one is pending. A successful searchVideos answer clears
     * it, and so does a failed call, whose page is asked for again on the next scroll; an error
     * answer means no more videos and ends paging.
     */
    private boolean isLoading = false;
    /**
     * These three are overwritten on every onScrolled call and only feed the end-of-list test
     * there.
     */
    private int visibleItemCount;
    private int totalItemCount;
    private int firstVisibleItem;




    // Initialization Methods
    private void initViews() {
        backButton = findViewById(R.id.back);
        searchedTermView = findViewById(R.id.searched_term);
        refreshLayout = findViewById(R.id.refreshLayout);
        videoRecyclerView = findViewById(R.id.all_videos);
        noDataLayout = findViewById(R.id.no_data);
        progressLayout = findViewById(R.id.progreee);
        loadingAnimation = findViewById(R.id.animationView);
    }

    // Action Handlers
    private void reloadSearch() {
        // Resets paging so a pull-to-refresh starts again at page 1; the list is replaced once
        // more when loadCategoryVideos answers.
        videoList = new ArrayList<>();
        pageNumber = 1;
        isLoading = false;
        loadCategoryVideos(searchTerm);
        // The swipe spinner stops at once while the request is still pending; progressLayout shows
        // the wait instead.
        refreshLayout.setRefreshing(false);

    }

    private void onBackClicked(View view) {

        if (fromNotification) {
            Intent intent = new Intent(context, MainActivity.class);
            startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            finish();
        }else{
            // onBackPressed repeats the fromNotification check, so this branch reaches
            // super.onBackPressed.
            onBackPressed();
        }
    }

    // Video Loading Methods
    private void searchVideos(String searchQuery) {
        // Request body: fixed app id, the query and the current pageNumber.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("app", "com.lantadex");
        jsonObject.addProperty("search", searchQuery);
        jsonObject.addProperty("page", pageNumber);


        try {
            // Runs asynchronously; Retrofit on Android delivers these callbacks on the main
            // thread, so the views can be touched directly.
            ApiClient.getApiService().getSearchedVideo(jsonObject).enqueue(new Callback<SearchResponse>() {
                @Override
                public void onResponse(Call<SearchResponse> call, Response<SearchResponse> response) {

                    if (response.isSuccessful() && response.body() != null) {

                        SearchResponse searchResponse = response.body();
                        noDataLayout.setVisibility(View.GONE);
                        progressLayout.setVisibility(View.GONE);
                        videoRecyclerView.setVisibility(View.VISIBLE);
                        // A null entry precedes every interval-th video, the interval read from
                        // "native_ad_click": with 4, ten videos become v0-v3, null, v4-v7, null,
                        // v8, v9; 0 puts none. The index restarts per page.
                        int interval = AppPreferences.getInstance(context).getIntOrZero("native_ad_click");
                        for (int i = 0; i < searchResponse.getVideos().size(); i++) {
                            if (interval != 0 && i % interval == 0 && i != 0) {
                                videoList.add(null);
                            }
                            videoList.add(searchResponse.getVideos().get(i));
                        }
                        // The whole accumulated list is handed over and notifyDataSetChanged
                        // redraws every item, not only the new page.
                        videoAdapter.setVideos(videoList);
                        videoAdapter.notifyDataSetChanged();
                        isLoading = false;
                    } else {
                        Toast.makeText(context,"No More videos Found",Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<SearchResponse> call, Throwable t) {
                    t.getMessage();
                    isLoading = false;
                    // Undoes the scroll listener's increment: if page 3 fails, pageNumber goes
                    // back to 2 and the next end-of-list scroll asks for 3 again.
                    pageNumber--;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupRecyclerView() {
        // Replaced when loadCategoryVideos answers; the scroll listener reads this field, not a
        // captured copy, so it follows the new manager.
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        videoRecyclerView.setLayoutManager(layoutManager);
        videoRecyclerView.setHasFixedSize(true);

        videoRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                visibleItemCount = layoutManager.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                // Passing null lets the manager allocate one slot per span; only the first span's
                // position is used.
                int[] firstVisibleItems = layoutManager.findFirstVisibleItemPositions(null);
                if (firstVisibleItems != null && firstVisibleItems.length > 0) {
                    firstVisibleItem = firstVisibleItems[0];
                }

                if (!isLoading) {
                    // Example: 20 items, first visible position 14 and 6 laid-out children give 20
                    // >= 20, so the next page is requested; isLoading stops repeats while
                    // scrolling continues.
                    if ((visibleItemCount + firstVisibleItem) >= totalItemCount) {
                        isLoading = true;
                        
                        pageNumber++;
                        progressLayout.setVisibility(View.VISIBLE);

                        Handler handler = new Handler(getMainLooper());
                        // loadNextPage hides progressLayout right after enqueuing, so the
                        // indicator shows only for about this 100 ms delay.
                        handler.postDelayed(this::loadNextPage, 100);
                    }
                }
            }

            private void loadNextPage() {

                searchVideos(searchTerm);
                progressLayout.setVisibility(View.GONE);
            }


        });

        // Offline, only the animation plays and nothing is requested; a pull-to-refresh is the way
        // to load later.
        if (NetworkUtils.isNetworkAvailable(context)) {
            loadingAnimation.setVisibility(View.GONE);
            loadingAnimation.cancelAnimation();
            loadCategoryVideos(searchTerm);
        } else {
            loadingAnimation.setVisibility(View.VISIBLE);
            loadingAnimation.playAnimation();
        }


    }




    @Override
    public void onBackPressed() {
        
        if (fromNotification){
            Intent intent = new Intent(context, MainActivity.class);
            startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            finish();
        }else{
            super.onBackPressed();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initViews();
        context = this;
        AdManager adManager = new AdManager(context);
        adManager.loadAds();
        Intent intent = getIntent();
        // If extras exist but lack "tag_search", requireNonNull throws and onCreate fails.
        if (intent.getExtras() != null) {
            searchedTermView.setText(intent.getStringExtra("tag_search"));
            searchTerm = Objects.requireNonNull(intent.getStringExtra("tag_search")).trim();
            fromNotification = intent.getBooleanExtra("notify",false);
        }



        refreshLayout.setOnRefreshListener(() -> reloadSearch());
        backButton.setOnClickListener(this::onBackClicked);

        // Must follow initViews and the context assignment above, because setupRecyclerView uses
        // both views and context.
        setupRecyclerView();


    }






    // Load videos for a specific category
    public void loadCategoryVideos(String categoryName) {
        progressLayout.setVisibility(View.VISIBLE);

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("app", "com.lantadex");
        jsonObject.addProperty("search", categoryName);
        jsonObject.addProperty("page", pageNumber);

        try {
            // Uses the category endpoint with the same body shape as searchVideos.
            ApiClient.getApiService().getCatVideo(jsonObject).enqueue(new Callback<SearchResponse>() {
                @Override
                public void onResponse(Call<SearchResponse> call, Response<SearchResponse> response) {
                    try {
                        // A null body makes getVideos throw, which lands in the catch below.
                        SearchResponse searchResponse = response.body();
                        noDataLayout.setVisibility(View.GONE);
                        progressLayout.setVisibility(View.GONE);
                        videoRecyclerView.setVisibility(View.VISIBLE);
                        // Replaces rather than appends, and rebuilds adapter and layout manager,
                        // so page 1 supersedes anything shown; this adapter is the one
                        // searchVideos later appends to.
                        videoList = new ArrayList<>();
                        int interval = AppPreferences.getInstance(context).getIntOrZero("native_ad_click");
                        for (int i = 0; i < searchResponse.getVideos().size(); i++) {
                            if (interval != 0 && i % interval == 0 && i != 0) {
                                videoList.add(null);
                            }
                            videoList.add(searchResponse.getVideos().get(i));
                        }
                        videoAdapter = new VideoAdapter(context, videoList);
                        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                        videoRecyclerView.setLayoutManager(layoutManager);
                        videoRecyclerView.setAdapter(videoAdapter);
                    } catch (Exception e) {
                        // An answer without a body (an error status) shows the no-data view.
                        e.getMessage();
                        progressLayout.setVisibility(View.GONE);
                        noDataLayout.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFailure(Call<SearchResponse> call, Throwable t) {
                    // The message is read and discarded; the no-data view replaces the grid.
                    t.getMessage();
                    progressLayout.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.VISIBLE);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
