/*
 * Shows a horizontal row of categories above a two-column staggered grid of images fetched from
 * the API, adds later pages as the user scrolls near the end, reloads on pull-to-refresh and
 * narrows the grid by search text. onCreateView binds the views and creates imageList.
 * onViewCreated wires the listeners and then calls setupRecycler, which checks the network and
 * starts loadCategories and loadCatImages. loadCatImages builds the grid's adapter from the first
 * page, and appendCatImages adds to that same adapter afterwards. The fields page, loading,
 * imageList and imageAdapter are shared by the scroll listener, both loaders and onRefresh.
 */
package app.fragments;

import android.app.Activity;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.JsonObject;
import com.lantadex.R;
import com.lantadex.activity.ImageCatSearchActivity;
import com.lantadex.utils.AppPreferences;
import com.lantadex.utils.NetworkUtils;

import java.util.ArrayList;

import app.api.ApiClient;
import app.model.Category;
import app.model.CategoryResponse;
import app.model.ImageItem;
import app.model.ImageResponse;
import app.ui.CategoryAdapter;
import app.ui.ImageAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every view reference is bound in onCreateView, so the loaders and listeners only work after the
 * view exists.
 */
public class ImageFragment extends Fragment {

    private static final String TAG = ImageFragment.class.getSimpleName();
    private Activity activity;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LottieAnimationView animationView;
    private LottieAnimationView noDataAnimation;

    private LinearLayout progressLayout;
    private LinearLayout noDataLayout;
    /**
     * The grid that receives first-page and appended images; the scroll listener on it drives
     * paging.
     */
    private RecyclerView imageRecyclerView = null;
    private RecyclerView categoryRecyclerView = null;
    private ImageAdapter imageAdapter;
    /**
     * The category whose later pages are requested as the grid scrolls: "Latest".
     */
    private String selectedCategory = "Latest";
    /**
     * Created in onCreateView and given to the adapter. It may hold null entries, which the
     * loaders insert between images.
     */
    private ArrayList<ImageItem> imageList;
    /**
     * The page number sent in each image request. The scroll listener raises it before an append,
     * a failed append lowers it again, and onRefresh sets it back to 1.
     */
    private int page = 1;
    /**
     * Read by the scroll listener on every scroll. loadCatImages replaces it, so the listener
     * always measures the manager that is attached to the grid.
     */
    private StaggeredGridLayoutManager layoutManager;
    /**
     * Blocks a second next-page trigger while one is pending. An answered or failed append and
     * onRefresh clear it.
     */
    private boolean loading = false;
    /**
     * Scroll-listener scratch values: children on screen, adapter item count, and the first
     * visible position in the first span.
     */
    private int firstVisibleItem, visibleItemCount, totalItemCount;
    /**
     * Holds the last value passed to setUserVisibleHint.
     */
    private boolean isVisibleToUser;

    /**
     * Asks the API for the category list, sending app and cat in a JSON body. An empty, null or
     * missing list shows the no-data layout, and a failed call changes nothing on screen.
     */
    private void loadCategories() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("app", "com.lantadex");
        jsonObject.addProperty("cat", "Latest");

        ApiClient.getApiService().getAllCategory(jsonObject).enqueue(new Callback<CategoryResponse>() {
            @Override
            public void onResponse(Call<CategoryResponse> call, Response<CategoryResponse> response) {
                CategoryResponse response1 = response.body();
                if (response1 == null || response1.getCategories() == null || response1.getCategories().isEmpty()) {
                    noDataLayout.setVisibility(View.VISIBLE);
                } else {
                    noDataLayout.setVisibility(View.GONE);
                    CategoryAdapter adapter = new CategoryAdapter(activity, response1.getCategories());
                    // One span in a horizontal GridLayoutManager lays the categories out as a
                    // single sideways-scrolling row.
                    categoryRecyclerView.setLayoutManager(new GridLayoutManager(activity, 1, GridLayoutManager.HORIZONTAL, false));
                    categoryRecyclerView.setAdapter(adapter);
                    adapter.setListener((position, list) -> {
                        // The tapped category opens in its own screen; this grid keeps paging its
                        // own category.
                        String tappedCategory = list.get(position).getName();
                        startActivity(new Intent(activity, ImageCatSearchActivity.class).putExtra("tag_search", tappedCategory));
                    });

                }
            }

            @Override
            public void onFailure(Call<CategoryResponse> call, Throwable t) {
            }
        });

    }

    /**
     * searchData is looked up in the host activity's views rather than in this fragment's, so it
     * needs an attached activity. The other views come from the inflated layout.
     */
    private void initViews(View view) {
        swipeRefreshLayout = view.findViewById(R.id.refreshLayout);
        animationView = view.findViewById(R.id.animationView);
        progressLayout = view.findViewById(R.id.progreee);
        noDataLayout = view.findViewById(R.id.no_data);
        imageRecyclerView = view.findViewById(R.id.all_images);
        categoryRecyclerView = view.findViewById(R.id.all_category);
        noDataAnimation = view.findViewById(R.id.lottiAnimationNodata);

        searchData = getActivity().findViewById(R.id.search_data);
        searchLayout = view.findViewById(R.id.idLLVideoImageSearch);
        searchEditText = view.findViewById(R.id.edtImageSearch);
        searchImage = view.findViewById(R.id.idIvSearchImage);

    }

    private ImageView searchData;
    private LinearLayout searchLayout;
    private EditText searchEditText;
    private ImageView searchImage;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image_option, container, false);
        initViews(view);
        imageList = new ArrayList<>();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
    }

    /**
     * Gives onRefresh a no-argument method to post. It always reloads the "Latest" category at the
     * current page.
     */
    private void loadLatestImages() {
        loadCatImages("Latest");
    }

    /**
     * Clears shown items, resets paging and reloads the first page 100 ms later on the main
     * thread. loadCatImages then builds a fresh adapter, also when no page had come before.
     */
    private void onRefresh() {
        imageList.clear();
        if (imageAdapter != null) {
            imageAdapter.notifyDataSetChanged();
        }
        swipeRefreshLayout.setRefreshing(false);
        loading = false;
        page = 1;
        new Handler(Looper.getMainLooper()).postDelayed(this::loadLatestImages, 100);
    }

    /**
     * Filters only when the box holds text. Empty text leaves the adapter as it is, while the text
     * watcher below also filters on empty text.
     */
    private void onSearchClick(View view1) {
        String textSearch = searchEditText.getText().toString();
        if (textSearch != null && !textSearch.isEmpty() && textSearch.length() > 0) {
            if (imageAdapter != null) {
                imageAdapter.getFilter().filter(textSearch);
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // activity is set here, before setupRecycler, because the network check, the adapters and
        // the preference lookups all use it.
        activity = getActivity();
        noDataAnimation.playAnimation();

        swipeRefreshLayout.setOnRefreshListener(() -> {
            onRefresh();
        });
        // Filters on every edit, including one that empties the box. No filtering happens until
        // loadCatImages has created the adapter.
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
                if (imageAdapter != null) {
                    imageAdapter.getFilter().filter(textSearch);
                }
            }
        });
        searchImage.setOnClickListener(this::onSearchClick);

        // Comes last so that all listeners are in place before any request callback can run.
        setupRecycler();
    }


    /**
     * Appends page `page` of the category to imageList and reuses the existing adapter. It depends
     * on loadCatImages having created imageAdapter. On failure it hides the progress layout and
     * steps back a page, so the next scroll asks for the same page again.
     */
    private void appendCatImages(String catType1) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("app", "com.lantadex");
        jsonObject.addProperty("cat", catType1);
        jsonObject.addProperty("page", page);

        try {
            ApiClient.getApiService().getCatImages(jsonObject).enqueue(new Callback<ImageResponse>() {
                @Override
                public void onResponse(Call<ImageResponse> call, Response<ImageResponse> response) {
                    // Success needs both a 2xx answer and a non-null body. Anything else lands in
                    // the else branch.
                    if (response.isSuccessful() && response.body() != null) {
                        ImageResponse response1 = response.body();

                        noDataLayout.setVisibility(View.GONE);
                        progressLayout.setVisibility(View.GONE);
                        imageRecyclerView.setVisibility(View.VISIBLE);
                        // A null entry goes before every n-th image of the batch except the first,
                        // where n is read from preferences; n = 0 puts none. For example, with n = 4
                        // and 10 images, nulls go before items 4 and 8, giving 12 entries. Counting
                        // restarts with each batch.
                        for (int i = 0; i < response1.getImages().size(); i++) {
                            // The interval is read again for every image, so it follows the stored
                            // preference value.
                            int n = AppPreferences.getInstance(activity).getIntOrZero("native_ad_click") ;
                            if (n != 0 && i % n == 0 && i != 0) {
                                imageList.add(null);
                            }
                            imageList.add(response1.getImages().get(i));
                        }
                        // The adapter gets the same list object back, so the appended images and
                        // nulls appear on notifyDataSetChanged.
                        imageAdapter.setImages(imageList);
                        imageAdapter.notifyDataSetChanged();
                        loading = false;
                    } else {
                        progressLayout.setVisibility(View.GONE);
                        loading = false;
                        // Undoes the page++ done by the scroll listener, so the next trigger asks
                        // for this page again.
                        page--;
                    }
                }

                @Override
                public void onFailure(Call<ImageResponse> call, Throwable t) {
                    progressLayout.setVisibility(View.GONE);
                    loading = false;
                    page--;
                }
            });
        } catch (Exception ex) {
            // Catches exceptions thrown while building or enqueueing the call. It does not catch
            // failures from the network answer, which arrive in onFailure.
            ex.printStackTrace();
            progressLayout.setVisibility(View.GONE);
        }
    }

    private void setupRecycler() {
        // Two vertical columns with staggered heights. loadCatImages later swaps in an identical
        // manager.
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        imageRecyclerView.setLayoutManager(layoutManager);
        imageRecyclerView.setHasFixedSize(true);
        imageRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Paging fires when visible children plus the first visible position reach the
                // total. For example, 6 visible, first visible 14 and 20 total gives 20 >= 20, so
                // page goes from 1 to 2.
                visibleItemCount = layoutManager.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                int[] firstVisibleItemPosition = layoutManager.findFirstVisibleItemPositions(null);

                if (firstVisibleItemPosition != null && firstVisibleItemPosition.length > 0) {
                    firstVisibleItem = firstVisibleItemPosition[0];
                }

                if (!loading && (visibleItemCount + firstVisibleItem >= totalItemCount) ) {
                    loading = true;
                    page++;
                    progressLayout.setVisibility(View.VISIBLE);
                    // The next page is requested 100 ms later on the main thread. loading is
                    // already true, so further scrolls in the meantime start nothing.
                    new Handler(Looper.getMainLooper()).postDelayed(() -> loadNextPage(), 100);
                }
            }

            // Appends from selectedCategory and hides the progress layout as soon as the call is
            // queued.
            private void loadNextPage() {
                appendCatImages(selectedCategory);
                progressLayout.setVisibility(View.GONE);
            }
        });

        // When offline, only the animation is shown and no category or image request is made.
        if (NetworkUtils.isNetworkAvailable(activity)) {
            animationView.setVisibility(View.GONE);
            animationView.cancelAnimation();
            loadCategories();
            loadCatImages("Latest");
        } else {
            animationView.setVisibility(View.VISIBLE);
            animationView.playAnimation();
        }
    }

    /**
     * Requests the category at the current page. On success it adds the images to imageList and
     * attaches a new adapter and layout manager, replacing any earlier ones. A failed call, an
     * error answer or a thrown exception shows the no-data layout instead.
     */
    public void loadCatImages(String catType) {
        progressLayout.setVisibility(View.VISIBLE);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("app", "com.lantadex");
        jsonObject.addProperty("cat", catType);
        jsonObject.addProperty("page", page);

        try {
            ApiClient.getApiService().getCatImages(jsonObject).enqueue(new Callback<ImageResponse>() {
                @Override
                public void onResponse(Call<ImageResponse> call, Response<ImageResponse> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        ImageResponse response1 = response.body();

                        noDataLayout.setVisibility(View.GONE);
                        progressLayout.setVisibility(View.GONE);
                        imageRecyclerView.setVisibility(View.VISIBLE);
                        // Uses the same null-spacing rule as appendCatImages, counted from the
                        // start of this batch.
                        for (int i = 0; i < response1.getImages().size(); i++) {
                            int n = AppPreferences.getInstance(activity).getIntOrZero("native_ad_click") ;
                            if (n != 0 && i % n == 0 && i != 0) {
                                imageList.add(null);
                            }
                            imageList.add(response1.getImages().get(i));
                        }
                        // appendCatImages relies on this adapter, so no page is appended until a
                        // first load has succeeded.
                        imageAdapter = new ImageAdapter(activity, imageList);
                        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                        imageRecyclerView.setLayoutManager(layoutManager);
                        imageRecyclerView.setAdapter(imageAdapter);

                    } else {
                        progressLayout.setVisibility(View.GONE);
                        noDataLayout.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFailure(Call<ImageResponse> call, Throwable t) {
                    progressLayout.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.VISIBLE);
                }
            });
        } catch (Exception ex) {
            progressLayout.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
            ex.printStackTrace();
        }


    }


}
