/*
 * Full-screen, vertically paging video feed. It takes a serialized list of VideoItem and a start
 * index from the launching intent and shows them in a RecyclerView with snap-to-page scrolling. A
 * single ExoPlayer is bound to the page on screen, and it is released and rebuilt whenever the
 * scroll offset crosses into another page. Share, download and wpDownload clicks store an action
 * code and the selected item. If ads are on, an interstitial is shown first, and runPendingAction
 * performs the action when the ad closes or fails. Like, share and download counts are sent to the
 * server on AsyncTasks, and the returned count is written back into the list before the adapter
 * redraws.
 */
package com.lantadex.workingView;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.lantadex.AdsUtils.AdManager;
import com.lantadex.AdsUtils.InterstitialAdManager;
import com.lantadex.KattarHindu;
import com.lantadex.R;
import com.lantadex.utils.AppPreferences;
import com.lantadex.utils.MediaActionHandler;
import com.lantadex.utils.NetworkUtils;

import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.MediaItem;

import models.VideoItem;

import app.video.HomeAdapter;
import app.api.ApiClient;

import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;

import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;

import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.OkHttpClient;

import dialogs.AdProgressDialog;

public class VideoStatusListActivity extends AppCompatActivity implements Player.Listener {

    static final String TAG = "VideoStatusListActivity";
    private final boolean active = true;
    ArrayList<VideoItem> items = new ArrayList<>();
    HomeAdapter adapter;
    private RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    /**
     * Adapter index to open at, taken from the intent's "position" extra, default 0.
     */
    int startPosition;
    /**
     * Page the player is bound to. It starts at -1, so the first onScrolled call counts as a page
     * change whatever the offset.
     */
    int currentIndex = -1;
    /**
     * Counts page changes and wraps from 5 back to 0.
     */
    int scrollCount = 0;
    /**
     * Set when scrolling settles with nothing further below; the next onScrolled shows the end
     * toast and clears it.
     */
    boolean reachedEnd = false;
    RelativeLayout progressLayout;
    Activity activity;
    /**
     * The one live player. It is replaced in playVideoAt and released on each page change and in
     * onDestroy.
     */
    SimpleExoPlayer player;
    private SimpleCache cache;

    private InterstitialAdManager adManager;
    /**
     * Action to run after the ad: "1" share, "2" download, "3" wpDownload, "-1" none.
     */
    private String pendingAction = "-1";
    private OnUserEarnedRewardListener rewardListener = null;
    /**
     * Package-visible so the ad callbacks can set and clear it.
     */
    InterstitialAd interstitialAd = null;
    private InterstitialAd secondaryAd = null;
    private ImageView closeButton;
    /**
     * The item and position captured at click time, which runPendingAction reads later.
     */
    private VideoItem selectedItem;
    private int selectedPosition;
    private AdProgressDialog adProgressDialog;

    /**
     * Runs the stored action at most once, because each branch resets the code to "-1" before
     * acting; a later callback finds nothing to run. Share passes (1, 1) and then updates the
     * share count. Download passes (0, 0) and updates the download count. Code "3" passes (1, 2)
     * and updates no counter.
     */
    final void runPendingAction() {
        if (Objects.equals(pendingAction, "1")) {
            pendingAction = "-1";
            new MediaActionHandler(activity, selectedItem.videoUrl, 1, 1, selectedItem.videoId);
            updateShareCount(selectedItem.videoId, selectedPosition, selectedItem);
        } else if (Objects.equals(pendingAction, "2")) {
            pendingAction = "-1";
            new MediaActionHandler(activity, selectedItem.videoUrl, 0, 0, selectedItem.videoId);
            updateDownloadCount(selectedItem.videoId, selectedPosition, selectedItem);
        } else if (Objects.equals(pendingAction, "3")) {
            pendingAction = "-1";
            new MediaActionHandler(activity, selectedItem.videoUrl, 1, 2, selectedItem.videoId);
        }
    }

    private void bindViews() {
        recyclerView = findViewById(R.id.recyclerview);
        progressLayout = findViewById(R.id.progressbar_rl);
        closeButton = findViewById(R.id.im_close);
    }

    private void onCloseClicked(View view) {
        onBackPressed();
    }

    /**
     * Click callback from the adapter. It records the item and position first so runPendingAction
     * can find them, then maps the view id to an action code. Like buttons toggle at once with no
     * ad. Unknown ids return without changing pendingAction.
     */
    private void onItemAction(int position, VideoItem item, View view) {
        selectedItem = item;
        selectedPosition = position;

        switch (view.getId()) {
            case R.id.download:
                pendingAction = "2";
                break;
            case R.id.share:
                pendingAction = "1";
                break;
            case R.id.wpDownload:
                pendingAction = "3";
                break;
            case R.id.like:
            case R.id.like_button:
                toggleLike(position, item.videoId, item);
                return;
            default:
                return; // Unknown click
        }

        // Reached only for the three action codes set above.
        showAdThenAction();
    }

    private void dismissAdProgressDialog() {
        // isAdded skips a dialog that is not attached to the fragment manager.
        // dismissAllowingStateLoss avoids the exception a normal dismiss throws after the activity
        // state has been saved.
        if (adProgressDialog != null && adProgressDialog.isAdded()) {
            adProgressDialog.dismissAllowingStateLoss();
            adProgressDialog = null;
        }
    }

    /**
     * Same steps as dismissAdProgressDialog; this is the path used when hiding.
     */
    private void hideAdProgressDialog() {
        if (adProgressDialog != null && adProgressDialog.isAdded()) {
            adProgressDialog.dismissAllowingStateLoss();
            adProgressDialog = null;
        }
    }

    private void showAdProgress() {
        setAdProgressVisible(true);
    }

    /**
     * Runs 3 s after showAdProgress. It hides the progress dialog and starts an asynchronous
     * interstitial load. FullScreenAdLoadCallback then either shows the ad or, on failure, runs
     * the pending action.
     */
    private void showFullScreenAd() {
        setAdProgressVisible(false);

        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(
                this,
                getString(R.string.full_screen_ad_id),
                adRequest,
                new FullScreenAdLoadCallback(this)
        );
    }

    private void setAdProgressVisible(boolean visible) {
        // Returns early once the activity is finishing or destroyed, so no fragment transaction is
        // attempted on it. Dismissals are posted to the main looper rather than run inline.
        if (isDestroyed() || isFinishing()) return;

        if (visible) {
            new Handler(Looper.getMainLooper()).post(this::dismissAdProgressDialog);
            adProgressDialog = new AdProgressDialog();
            adProgressDialog.show(getSupportFragmentManager(), "Ads Progress Dialog");
        } else {
            new Handler(Looper.getMainLooper()).post(this::hideAdProgressDialog);
        }
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters error) {
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
    }

    /**
     * Shows the like animation.
     */
    public void showLikeAnimation(VideoItem currentItem, RelativeLayout currentLayout, MotionEvent event) {
        // Shifts the image 100 px up and to the left of the touch point. For example, a tap at
        // (300, 500) gives top-left margins of (200, 400).
        int x = (int) event.getX() - 100;
        int y = (int) event.getY() - 100;

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        ImageView imageView = new ImageView(activity);
        params.setMargins(x, y, 0, 0);
        imageView.setLayoutParams(params);

        // The filled heart is set only when the item is already marked liked; otherwise the image
        // has no drawable.
        if (currentItem.liked) {
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_like_fill));
        }

        currentLayout.addView(imageView);

        Animation animation = AnimationUtils.loadAnimation(activity, android.R.anim.fade_out);
        // The listener removes this image from currentLayout after the fade-out, so each double
        // tap adds its own view and later removes it.
        animation.setAnimationListener(new LikeAnimationListener(this, currentLayout, imageView));

        imageView.startAnimation(animation);
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Shows the progress overlay while buffering and hides it once ready; other states leave
        // it unchanged.
        if (playbackState == Player.STATE_BUFFERING) {
            progressLayout.setVisibility(View.VISIBLE);
        } else if (playbackState == Player.STATE_READY) {
            progressLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPlayerError(PlaybackException error) {
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
    }

    /**
     * Sends the download increment for video_id on a background thread. It expects a JSON array
     * whose first object holds "downloads", and returns null on network or parse errors.
     */
    public void updateDownloadCount(final int video_id, final int position, final VideoItem currentItem) {
        new AsyncTask<Integer, Void, Integer>() {
            @Override
            public Integer doInBackground(Integer... params) {
                OkHttpClient client = new OkHttpClient();

                OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
                List<Protocol> protocols = new ArrayList<>();
                protocols.add(Protocol.HTTP_1_1);
                protocols.add(Protocol.HTTP_2);
                clientBuilder.protocols(protocols);

                Request request = new Request.Builder()
                        .url(ApiClient.getBaseUrl() + "status/addDownloads.php?id=" + video_id)
                        .build();
                try {
                    Response response = client.newCall(request).execute();
                    String jsonArray = response.body().string();

                    return new JSONArray(jsonArray).getJSONObject(0).getInt("downloads");
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onPostExecute(Integer downloads) {
                // Skips UI work if the activity was destroyed while the request was running.
                if (activity == null || activity.isDestroyed()) return;

                if (downloads != null && downloads.toString().length() != 0) {
                    // A null or zero count leaves the list alone. Otherwise the count is set on
                    // the item now at position, that slot is replaced by currentItem, and the
                    // whole adapter is redrawn. The list size stays the same, so position remains
                    // valid for this class's own updates.
                    if (items != null && downloads != 0) {
                        items.get(position).setDownloads(downloads);
                        items.remove(position);
                        items.add(position, currentItem);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }.execute();
    }

    /**
     * Posts a like for this device and reads "likes" from the reply. If the array has several
     * objects, the last one's value wins; any failure leaves 0.
     */
    public void addLike(final int position, final int video_id, final VideoItem currentItem, final boolean liked) {
        new AsyncTask<String, String, Integer>() {
            @Override
            public Integer doInBackground(String... uri) {
                int x = 0;

                OkHttpClient client = new OkHttpClient();

                OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
                List<Protocol> protocols = new ArrayList<>();
                protocols.add(Protocol.HTTP_1_1);
                protocols.add(Protocol.HTTP_2);
                clientBuilder.protocols(protocols);

                Request request = new Request.Builder()
                        .url(ApiClient.getBaseUrl() + "status/addLike.php?id=" + video_id + "&device-id=" + NetworkUtils.getDeviceId(activity))
                        .build();
                try {
                    Response response = client.newCall(request).execute();
                    String jsonarray = response.body().string();

                    JSONArray mJSONArray = new JSONArray(jsonarray);
                    for (int i2 = 0; i2 < mJSONArray.length(); i2++) {
                        x = mJSONArray.getJSONObject(i2).getInt("likes");
                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
                return x;
            }

            @Override
            public void onPostExecute(Integer likes) {
                if (activity == null || activity.isDestroyed()) return;

                if (likes != null && likes.toString().length() != 0) {
                    // Only a positive count is applied, because 0 is also the failure value. On
                    // success, the item's liked flag becomes the passed value, which both callers
                    // give as true, and the slot is refreshed.
                    if (items != null && likes > 0) {
                        items.get(position).setLikes(likes);
                        items.remove(position);
                        currentItem.liked = liked;
                        items.add(position, currentItem);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }.execute();
    }

    /**
     * Follows the same request and update pattern as updateDownloadCount, using addShares.php and
     * the "shares" field. runPendingAction calls it after a share.
     */
    public void updateShareCount(final int video_id, final int position, final VideoItem currentItem) {
        new AsyncTask<Integer, Void, Integer>() {
            @Override
            public Integer doInBackground(Integer... params) {

                OkHttpClient client = new OkHttpClient();

                OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
                List<Protocol> protocols = new ArrayList<>();
                protocols.add(Protocol.HTTP_1_1);
                protocols.add(Protocol.HTTP_2);
                clientBuilder.protocols(protocols);

                Request request = new Request.Builder()
                        .url(ApiClient.getBaseUrl() + "status/addShares.php?id=" + video_id)
                        .build();

                try {
                    Response response = client.newCall(request).execute();
                    String jsonarray = response.body().string();

                    return new JSONArray(jsonarray).getJSONObject(0).getInt("shares");
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return null;
            }

            @Override
            public void onPostExecute(Integer shares) {
                if (activity == null || activity.isDestroyed()) return;

                if (shares != null && shares.toString().length() != 0) {
                    if (items != null && shares != 0) {
                        items.get(position).setShares(shares);
                        items.remove(position);
                        items.add(position, currentItem);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }.execute();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NetworkUtils.setup(this);
        // Keeps the screen on while this activity is visible.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_video);

        activity = this;

        bindViews();
        new AdManager(activity).loadAds();
        adManager = new InterstitialAdManager(this);

        Toast.makeText(activity, "Swipe Up for More Videos!", Toast.LENGTH_SHORT).show();

        AppPreferences.getInstance(activity);

        Intent i = getIntent();
        if (i != null) {
            // The launching intent is expected to carry the list under "mdata" and the start index
            // under "position".
            items = (ArrayList<VideoItem>) i.getSerializableExtra("mdata");
            startPosition = i.getIntExtra("position", 0);
        }

        closeButton.setOnClickListener(this::onCloseClicked);
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(false);
        // Jumps to the start page before the snap helper is attached. Playback starts from
        // onScrolled, not here.
        recyclerView.scrollToPosition(startPosition);
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView1, int newState) {
                super.onScrollStateChanged(recyclerView1, newState);

                // canScrollVertically(1) is false at the bottom; together with the idle state,
                // this marks that scrolling has settled on the last page.
                boolean canScrollDown = recyclerView1.canScrollVertically(1);

                if (!canScrollDown && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    reachedEnd = true;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Takes the page index as scroll offset divided by the view's height, treating
                // every page as one view tall. With height 1920 and offset 3840 the index is 2.
                // Partial offsets round down, so a scroll of 3000 still counts as page 1.
                int childHeight = recyclerView.getHeight();
                int recyclerViewOffset = recyclerView.computeVerticalScrollOffset();
                int recyclerYOffset = (recyclerViewOffset / childHeight);
                if (recyclerYOffset != currentIndex) {
                    currentIndex = recyclerYOffset;
                    scrollCount++;
                    if (scrollCount >= 5) {
                        scrollCount = 0;
                    }
                    // The old player is released before a new one is built for the new page, so
                    // only one player exists at a time.
                    releasePlayer();
                    playVideoAt(currentIndex);
                }

                // The end toast appears on the next onScrolled after reachedEnd is set, not from
                // onScrollStateChanged itself.
                if (reachedEnd) {
                    reachedEnd = false;
                    Toast.makeText(activity, "Videos Ended. Go Back And Scroll Down", Toast.LENGTH_SHORT).show();
                }
            }
        });
        setupAdapter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        releasePlayer();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses without releasing, so onResume can continue the same player.
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (player != null) {
            player.setPlayWhenReady(true);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    public void toggleLike(final int position, final int video_id, final VideoItem currentItem) {
        // Picks the request from the item's current liked flag. The flag itself changes only in
        // onPostExecute, after the server answers.
        if (currentItem.liked) {
            removeLike(position, video_id, currentItem, false);
        } else {
            addLike(position, video_id, currentItem, true);
        }
    }

    public void releasePlayer() {
        // Detaches this activity as a listener before release. The field keeps pointing at the
        // released player until playVideoAt replaces it.
        if (player != null) {
            player.removeListener(this);
            player.release();
        }
    }

    /**
     * Mirrors addLike against removeLike.php, except that a count of 0 is applied here.
     */
    public void removeLike(final int position, final int video_id, final VideoItem currentItem, final boolean liked) {
        new AsyncTask<String, String, Integer>() {
            @Override
            public Integer doInBackground(String... uri) {

                // -1 stands for no answer; 0 is a real count once the last like is taken back.
                int x = -1;
                OkHttpClient client = new OkHttpClient();

                OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
                List<Protocol> protocols = new ArrayList<>();
                protocols.add(Protocol.HTTP_1_1);
                protocols.add(Protocol.HTTP_2);
                clientBuilder.protocols(protocols);

                Request request = new Request.Builder()
                        .url(ApiClient.getBaseUrl() + "status/removeLike.php?id=" + video_id + "&device-id=" + NetworkUtils.getDeviceId(activity))
                        .build();
                try {
                    Response response = client.newCall(request).execute();
                    String jsonarray = response.body().string();

                    JSONArray mJSONArray = new JSONArray(jsonarray);
                    for (int i = 0; i < mJSONArray.length(); i++) {
                        x = mJSONArray.getJSONObject(i).getInt("likes");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return x;
            }

            @Override
            public void onPostExecute(Integer likes) {
                if (activity == null || activity.isDestroyed()) return;

                if (likes != null && likes.toString().length() != 0) {
                    // Any count other than -1, including 0, is written back. The item's liked flag
                    // becomes the passed value, which toggleLike gives as false.
                    if (items != null && likes != -1) {
                        items.get(position).setLikes(likes);
                        items.remove(position);
                        currentItem.liked = liked;
                        items.add(position, currentItem);
                        adapter.notifyDataSetChanged();
                    }
                }
            }

        }.execute();
    }

    public void setupAdapter() {
        // onItemAction becomes the click callback for item views. Stable ids are requested, so the
        // adapter's item ids decide how views are matched across notifyDataSetChanged.
        adapter = new HomeAdapter(activity, items, this::onItemAction);
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Builds a new player for the page at pos and binds it to the PlayerView inside that page's
     * item view. The item view at pos must already be laid out, because the lookup result is
     * dereferenced directly.
     */
    public void playVideoAt(int pos) {

        final VideoItem currentItem = items.get(pos);
        SimpleExoPlayer p = new SimpleExoPlayer.Builder(activity).build();

        View currentView = layoutManager.findViewByPosition(pos);
        PlayerView playerView = currentView.findViewById(R.id.player_view);
        // Reads the application-wide cache from KattarHindu.
        cache = KattarHindu.cache;

        DefaultHttpDataSource.Factory httpDataSourceFactory = new DefaultHttpDataSource.Factory()
                .setUserAgent("BubbleTok");

        new CacheDataSource.Factory()
                .setCache(cache)
                .setUpstreamDataSourceFactory(httpDataSourceFactory)
                .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR);

        p.setMediaItem(MediaItem.fromUri(Uri.parse(currentItem.videoUrl)));
        playerView.setPlayer(p);
        p.setPlayWhenReady(true);
        // Starts from the beginning and loops the clip indefinitely.
        p.seekTo(0, 0);
        p.setRepeatMode(Player.REPEAT_MODE_ALL);
        p.addListener(this);

        // Stored as the activity's player so the lifecycle methods and the single-tap handler act
        // on it.
        player = p;
        // A separate MediaPlayer is used only to read the video height for the resize mode, and
        // finally always releases it. A height of 900 or more selects zoom. A smaller height,
        // including 0 when none is reported, selects fixed width, and so does any exception.
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(activity, Uri.parse(currentItem.videoUrl));

            if (mediaPlayer.getVideoHeight() >= 900) {
                playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
            } else {
                playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH);
            }
        } catch (Exception e) {
            e.printStackTrace();
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH);
        } finally {
            mediaPlayer.release();
        }
        p.prepare();
        p.setPlayWhenReady(true);
        RelativeLayout mainLayout = currentView.findViewById(R.id.mainlayout);
        // A new touch listener is attached on each page so gestures act on this player, item and
        // position.
        playerView.setOnTouchListener(new GestureTouchListener(this, p, currentItem, mainLayout, pos));
    }

    public void showAdThenAction() {
        AppPreferences preferences = AppPreferences.getInstance(activity);
        // With ADS_ENABLE set, the progress dialog appears now and the ad load starts 3 s later on
        // the main thread; otherwise the action runs at once. In both cases the code set by
        // onItemAction decides what runs.
        if (preferences.getBoolean("ADS_ENABLE")) {
            runOnUiThread(this::showAdProgress);
            new Handler(Looper.getMainLooper()).postDelayed(
                    this::showFullScreenAd,
                    3000
            );
        } else {
            runPendingAction();
        }
    }
}
