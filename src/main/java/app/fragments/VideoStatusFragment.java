/*
 * Shows a row of video categories above a two-column staggered grid of video pages fetched from
 * the API, with scroll paging, pull-to-refresh and search filtering. onViewCreated creates the
 * lists, starts loadCategories, sets up the scroll, refresh and search listeners, and then calls
 * fetchVideos. fetchVideos either loads the current page and builds the adapter through
 * setupAdapter, or, when offline, shows a dialog that restarts or closes the host activity.
 * Scrolling raises page and calls loadVideos, which adds to the existing adapter. Tapping a video
 * opens a list screen with the whole loaded list and the tapped position.
 */
package app.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lantadex.R;
import com.lantadex.utils.NetworkUtils;
import com.lantadex.videostatus.CatVideoListActivity;
import com.lantadex.workingView.VideoStatusListActivity;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiClient;
import models.VideoItem;
import app.model.Category;
import app.ui.CategoryAdapter;
import app.video.VideoListAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The views are bound in onCreateView, and the lists and listeners are set up in onViewCreated.
 */
public class VideoStatusFragment extends Fragment {

    /**
     * Filled from API responses and shared with the adapter. openVideo sends the whole list to the
     * next screen.
     */
    ArrayList<VideoItem> videoList;
    private RecyclerView recyclerView;
    StaggeredGridLayoutManager layoutManager;
    SwipeRefreshLayout swipeRefresh;
    private ProgressBar progressBar, mainProgressBar;
    private Activity activity;
    VideoListAdapter videoAdapter;
    private ArrayList<Category> categoryList;
    private RecyclerView categoryRecyclerView = null;
    private CategoryAdapter categoryAdapter = null;

    private static final String TAG = VideoStatusFragment.class.getSimpleName();
    private int firstVisibleItem, visibleItemCount, totalItemCount;
    /**
     * The page sent with each video request. It is raised before an append, lowered after a failed
     * one and reset to 1 on refresh.
     */
    int page = 1;
    int selectedPosition = -1;
    /**
     * Stops the scroll listener from starting a second request while one is pending. Every answer
     * or failure of loadVideos clears it.
     */
    private boolean loading = false;
    private boolean isVisibleToUser = false;

    /**
     * Finishes the host activity and starts it again with its own intent, so the whole screen is
     * rebuilt and the network is checked once more.
     */
    private void onRetryClick(DialogInterface dialogInterface, int i) {
        requireActivity().finish();
        requireActivity().startActivity(requireActivity().getIntent());
    }

    private void onLaterClick(DialogInterface dialogInterface, int i) {
        requireActivity().finish();
    }

    /**
     * Clears the grid, resets paging and refetches the first page 10 ms later. fetchVideos then
     * builds a new adapter, also when no page had come before.
     */
    private void onRefresh() {
        videoList.clear();
        if (videoAdapter != null) {
            videoAdapter.notifyDataSetChanged();
        }
        selectedPosition = -1;
        loading = false;
        page = 1;
        // The fetch is posted 10 ms later, after the cleared list has been shown. The refresh
        // spinner is stopped right away.
        new Handler(Looper.getMainLooper()).postDelayed(this::fetchVideos, 10);
        swipeRefresh.setRefreshing(false);
    }

    /**
     * Filters only for non-empty text, and only once an adapter exists.
     */
    private void onSearchClick(View view1) {
        String textSearch = searchEditText.getText().toString();
        if (textSearch != null && !textSearch.isEmpty() && textSearch.length() > 0) {
            if (videoAdapter != null) {
                videoAdapter.getFilter().filter(textSearch);
            }
        }
    }

    /**
     * Sends the tapped position and the full videoList. The ArrayList goes through the
     * Serializable overload of putExtra, so each element must be serializable at run time.
     */
    private void openVideo(int i, VideoItem videoItem, View v) {
        Intent startIntent = new Intent(activity, VideoStatusListActivity.class);
        startIntent.putExtra("position", i);
        startIntent.putExtra("mdata", videoList);
        requireActivity().startActivity(startIntent);

    }

    /**
     * searchData is found in the host activity's view tree, which needs the fragment to be
     * attached. The other views come from this fragment's layout.
     */
    private void initViews(View view) {
        swipeRefresh = view.findViewById(R.id.swiperefresh);
        recyclerView = view.findViewById(R.id.recyclerview);
        progressBar = view.findViewById(R.id.progressBar);
        mainProgressBar = view.findViewById(R.id.progressBarMain);
        categoryRecyclerView = view.findViewById(R.id.recyclerViewCat);

        searchData = getActivity().findViewById(R.id.search_data);
        searchLayout = view.findViewById(R.id.idLLVideoSearch);
        searchEditText = view.findViewById(R.id.edtSearch);
        searchImage = view.findViewById(R.id.idIvSearch);

    }

    /**
     * Appends the next page into videoList and reuses the existing adapter. Any answer or failure
     * clears `loading`; an error steps back a page, so the next scroll asks for it again.
     */
    private void loadVideos() {
        // Requests the current page with the user id, "status" and 0. A good answer is handed to
        // NetworkUtils.fillList with videoList, and the list is then pushed into the existing
        // adapter.
        ApiClient.getApiService().getVideosList(page, NetworkUtils.getUserId(activity), "status", 0).enqueue(new Callback<List<VideoItem>>() {
            @Override
            public void onResponse(Call<List<VideoItem>> call, Response<List<VideoItem>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    swipeRefresh.setRefreshing(false);
                    NetworkUtils.fillList(response, videoList);
                    videoAdapter.updateItems(videoList);
                    videoAdapter.notifyDataSetChanged();
                    loading = false;
                    progressBar.setVisibility(View.INVISIBLE);

                } else {
                    loading = false;
                    // Undoes the scroll listener's page++, so the next scroll asks for the same
                    // page again.
                    page--;
                }
            }

            @Override
            public void onFailure(Call<List<VideoItem>> call, Throwable t) {
                t.toString();
                progressBar.setVisibility(View.INVISIBLE);
                loading = false;
                page--;
            }
        });


    }

    private ImageView searchData;
    private LinearLayout searchLayout;
    private EditText searchEditText;
    private ImageView searchImage;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_status, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The lists are created before loadCategories so that its callback can add to
        // categoryList.
        videoList = new ArrayList<>();
        categoryList = new ArrayList<>();
        // Takes the host activity only when none was set before.
        if (activity == null) {
            activity = getActivity();
        }
        loadCategories();

        // Two vertical staggered columns. The scroll listener reads this field on every scroll.
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Paging fires when visible children plus the first visible position in the first
                // span reach the item count. For example, 4 + 10 >= 14 triggers a load of page 2
                // when page was 1.
                visibleItemCount = layoutManager.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                int[] firstVisibleItemPosition = layoutManager.findFirstVisibleItemPositions(null);

                if (firstVisibleItemPosition != null && firstVisibleItemPosition.length > 0) {
                    firstVisibleItem = firstVisibleItemPosition[0];
                }

                if (!loading && (visibleItemCount + firstVisibleItem >= totalItemCount)) {
                    loading = true;
                    page++;
                    progressBar.setVisibility(View.VISIBLE);
                    // Waits 100 ms and then calls loadNextPage on the main thread. loading is set
                    // first, so repeat scrolls start nothing more.
                    new Handler(Looper.getMainLooper()).postDelayed(() -> loadNextPage(), 100);
                }
            }

            // Queues the append and hides the small progress bar right after queueing.
            private void loadNextPage() {
                loadVideos();
                progressBar.setVisibility(View.GONE);
            }
        });
        swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.colorPrimary), getResources().getColor(R.color.colorAccent));
        // Lets the refresh indicator travel from offset 0 to 200 pixels, measured from the
        // layout's top edge.
        swipeRefresh.setProgressViewOffset(false, 0, 200);
        swipeRefresh.setOnRefreshListener(this::onRefresh);

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String textSearch = s.toString();
                if (videoAdapter != null) {
                    videoAdapter.getFilter().filter(textSearch);
                }
            }
        });
        searchImage.setOnClickListener(this::onSearchClick);

        // Runs last, after every listener is attached.
        fetchVideos();
    }

    /**
     * method to fetch videos from api
     */
    public void fetchVideos() {
        // When online, it requests the current page, and a good answer builds a fresh adapter
        // through setupAdapter and hides both progress bars. A failure only hides the progress
        // bars.
        if (NetworkUtils.isNetworkAvailable(activity)) {
            ApiClient.getApiService().getVideosList(page, NetworkUtils.getUserId(activity), "status", 0).enqueue(new Callback<List<VideoItem>>() {
                @Override
                public void onResponse(Call<List<VideoItem>> call, Response<List<VideoItem>> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        swipeRefresh.setRefreshing(false);
                        NetworkUtils.fillList(response, videoList);
                        setupAdapter();
                        mainProgressBar.setVisibility(View.GONE);
                        progressBar.setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void onFailure(Call<List<VideoItem>> call, Throwable t) {
                    t.toString();
                    progressBar.setVisibility(View.INVISIBLE);
                    mainProgressBar.setVisibility(View.GONE);
                }
            });
        } else {
            // The dialog cannot be dismissed without a choice. "Try Again" restarts the host
            // activity and "Later" finishes it.
            new AlertDialog.Builder(activity).setTitle("Internet Connection Error").setIcon(R.drawable.logo).setCancelable(false).setMessage("Please turn on Internet to Enjoy " + getString(com.karumi.dexter.R.string.app_name)).setPositiveButton("Try Again", this::onRetryClick).setNegativeButton("Later", this::onLaterClick).create().show();

        }
    }

    /**
     * method to create adapter for videos
     */
    public void setupAdapter() {
        // Each call makes a new adapter over the same videoList and replaces the previous one. The
        // click listener is set on that new adapter.
        videoAdapter = new VideoListAdapter(activity, videoList);
        recyclerView.setAdapter(videoAdapter);
        videoAdapter.notifyDataSetChanged();
        videoAdapter.setListener(this::openVideo);
    }

    /**
     * Loads categories once per view creation and adds them to categoryList, which is not cleared
     * here. Tapping a category opens a screen with that category's name.
     */
    public void loadCategories() {
        ApiClient.getApiService().getCategoriesList("category").enqueue(new Callback<List<Category>>() {
            @Override
            public void onResponse(Call<List<Category>> call, Response<List<Category>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    for (int i = 0; i < response.body().size(); i++) {
                        Category featured = new Category();
                        featured.setName(response.body().get(i).getName());
                        // The image URL is the API base URL, then "status/", then the category's
                        // file name. For example, a file name of x.jpg gives the base URL followed
                        // by status/x.jpg.
                        featured.setUrl(ApiClient.getBaseUrl() + "status/" + response.body().get(i).getFileName());
                        categoryList.add(featured);
                    }
                    swipeRefresh.setRefreshing(false);
                    categoryAdapter = new CategoryAdapter(activity, categoryList);
                    categoryRecyclerView.setAdapter(categoryAdapter);
                    categoryAdapter.setListener((position, list) -> {
                        Intent intent = new Intent(activity, CatVideoListActivity.class);
                        intent.putExtra("catName", list.get(position).getName());
                        requireActivity().startActivity(intent);
                    });
                }
            }

            @Override
            public void onFailure(Call<List<Category>> call, Throwable t) {
                // Stops the refresh spinner even when the categories could not be loaded.
                swipeRefresh.setRefreshing(false);
            }
        });
    }
}
