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
import androidx.recyclerview.widget.j_2;

import com.google.android.exoplayer2.ui.PlayerView;
import com.lantadex.AdsUtils.AdManager;
import com.lantadex.AdsUtils.InterstitialAdManager;
import com.lantadex.KattarHindu;
import com.lantadex.R;
import com.lantadex.utils.AppPreferences;
import com.lantadex.utils.MediaActionHandler;
import com.lantadex.utils.NetworkUtils;
import com.lantadex.utils.SharedPrefsProvider;

import d4.a3_2;
import d4.d3_2;
import d4.e3_2;
import d4.q3_2;
import d4.s1_2;

import models.VideoItem;

import app.video.HomeAdapter;

import f6.v_2;

import g6.r_2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import k6.f_2;

import org.json.JSONArray;
import org.json.JSONException;

import pd.a0_2;
import pd.b0_2;
import pd.d0_2;
import pd.z_2;

import dialogs.AdProgressDialog;

public class VideoStatusListActivity extends AppCompatActivity implements e3_2.d_2 {

    static final String TAG = "VideoStatusListActivity";
    private final boolean active = true;
    ArrayList<VideoItem> items = new ArrayList<>();
    HomeAdapter adapter;
    private RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    int startPosition;
    int currentIndex = -1;
    int scrollCount = 0;
    boolean reachedEnd = false;
    RelativeLayout progressLayout;
    Activity activity;
    q3_2 player;
    private r_2 dataSourceFactory;

    private InterstitialAdManager adManager;
    private String pendingAction = "-1";
    private c7.b_2 bannerAd = null;
    v6.a_2 interstitialAd = null;
    private v6.a_2 secondaryAd = null;
    private ImageView closeButton;
    private VideoItem selectedItem;
    private int selectedPosition;
    private AdProgressDialog adProgressDialog;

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

        showAdThenAction();
    }

    private void dismissAdProgressDialog() {
        if (adProgressDialog != null && adProgressDialog.n0()) {
            adProgressDialog.f2();
            adProgressDialog = null;
        }
    }

    private void hideAdProgressDialog() {
        if (adProgressDialog != null && adProgressDialog.n0()) {
            adProgressDialog.f2();
            adProgressDialog = null;
        }
    }

    private void showAdProgress() {
        setAdProgressVisible(true);
    }

    private void showFullScreenAd() {
        setAdProgressVisible(false);

        f_2 adRequest = new f_2.a_2().c();
        v6.a_2.b(
                this,
                getString(R.string.full_screen_ad_id),
                adRequest,
                new FullScreenAdLoadCallback(this)
        );
    }

    private void setAdProgressVisible(boolean visible) {
        if (isDestroyed() || isFinishing()) return;

        if (visible) {
            new Handler(Looper.getMainLooper()).post(this::dismissAdProgressDialog);
            adProgressDialog = new AdProgressDialog();
            adProgressDialog.r2(y0(), "Ads Progress Dialog");
        } else {
            new Handler(Looper.getMainLooper()).post(this::hideAdProgressDialog);
        }
    }

    @Override
    public void C(d3_2 error) {
    }

    @Override
    public void M(boolean isPlaying) {
    }

    /**
     * Shows the like animation.
     */
    public void showLikeAnimation(VideoItem currentItem, RelativeLayout currentLayout, MotionEvent event) {
        int x = (int) event.getX() - 100;
        int y = (int) event.getY() - 100;

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        ImageView imageView = new ImageView(activity);
        params.setMargins(x, y, 0, 0);
        imageView.setLayoutParams(params);

        if (currentItem.liked) {
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_like_fill));
        }

        currentLayout.addView(imageView);

        Animation animation = AnimationUtils.loadAnimation(activity, android.R.anim.fade_out);
        animation.setAnimationListener(new LikeAnimationListener(this, currentLayout, imageView));

        imageView.startAnimation(animation);
    }

    @Override
    public void a0(boolean playWhenReady, int playbackState) {
        // 2 = buffering, 3 = ready
        if (playbackState == 2) {
            progressLayout.setVisibility(View.VISIBLE);
        } else if (playbackState == 3) {
            progressLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void d0(a3_2 error) {
    }

    @Override
    public void w0(int reason) {
    }

    public void updateDownloadCount(final int video_id, final int position, final VideoItem currentItem) {
        new AsyncTask<Integer, Void, Integer>() {
            @Override
            public Integer doInBackground(Integer... params) {
                z_2 client = new z_2();

                z_2.a_2 clientBuilder = new z_2.a_2();
                List<a0_2> protocols = new ArrayList<>();
                protocols.add(a0_2.HTTP_1_1);
                protocols.add(a0_2.HTTP_2);
                clientBuilder.H(protocols);

                b0_2 request = new b0_2.a_2()
                        .h("http://status-api.example/status/addDownloads.php?id=" + video_id)
                        .a();
                try {
                    d0_2 response = client.a(request).execute();
                    String jsonArray = response.a().string();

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
                if (activity == null || activity.isDestroyed()) return;

                if (downloads != null && downloads.toString().length() != 0) {
                    if (items != null && downloads != 0) {
                        items.get(position).setDownloads(downloads);
                        items.remove(position);
                        items.add(position, currentItem);
                        adapter.k();
                    }
                }
            }
        }.execute();
    }

    public void addLike(final int position, final int video_id, final VideoItem currentItem, final boolean liked) {
        new AsyncTask<String, String, Integer>() {
            @Override
            public Integer doInBackground(String... uri) {
                int x = 0;

                z_2 client = new z_2();

                z_2.a_2 clientBuilder = new z_2.a_2();
                List<a0_2> protocols = new ArrayList<>();
                protocols.add(a0_2.HTTP_1_1);
                protocols.add(a0_2.HTTP_2);
                clientBuilder.H(protocols);

                b0_2 request = new b0_2.a_2()
                        .h("http://status-api.example/status/addLike.php?id=" + video_id + "&device-id=" + NetworkUtils.getDeviceId(activity))
                        .a();
                try {
                    d0_2 response = client.a(request).execute();
                    String jsonarray = response.a().string();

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
                    if (items != null && likes > 0) {
                        items.get(position).setLikes(likes);
                        items.remove(position);
                        currentItem.liked = liked;
                        items.add(position, currentItem);
                        adapter.k();
                    }
                }
            }
        }.execute();
    }

    public void updateShareCount(final int video_id, final int position, final VideoItem currentItem) {
        new AsyncTask<Integer, Void, Integer>() {
            @Override
            public Integer doInBackground(Integer... params) {

                z_2 client = new z_2();

                z_2.a_2 clientBuilder = new z_2.a_2();
                List<a0_2> protocols = new ArrayList<>();
                protocols.add(a0_2.HTTP_1_1);
                protocols.add(a0_2.HTTP_2);
                clientBuilder.H(protocols);

                b0_2 request = new b0_2.a_2()
                        .h("http://status-api.example/status/addShares.php?id=" + video_id)
                        .a();

                try {
                    d0_2 response = client.a(request).execute();
                    String jsonarray = response.a().string();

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
                        adapter.k();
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
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_video);

        activity = this;

        bindViews();
        new AdManager(activity).initialize();
        adManager = new InterstitialAdManager(this);

        Toast.makeText(activity, "Swipe Up for More Videos!", Toast.LENGTH_SHORT).show();

        SharedPrefsProvider.init(activity);

        Intent i = getIntent();
        if (i != null) {
            items = (ArrayList<VideoItem>) i.getSerializableExtra("mdata");
            startPosition = i.getIntExtra("position", 0);
        }

        closeButton.setOnClickListener(this::onCloseClicked);
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(false);
        recyclerView.q1(startPosition);
        j_2 snapHelper = new j_2();
        snapHelper.b(recyclerView);
        recyclerView.n(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView1, int newState) {
                super.onScrollStateChanged(recyclerView1, newState);

                boolean canScrollDown = recyclerView1.canScrollVertically(1);

                if (!canScrollDown && newState == 0) {
                    reachedEnd = true;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int childHeight = recyclerView.getHeight();
                int recyclerViewOffset = recyclerView.computeVerticalScrollOffset();
                int recyclerYOffset = (recyclerViewOffset / childHeight);
                if (recyclerYOffset != currentIndex) {
                    currentIndex = recyclerYOffset;
                    scrollCount++;
                    if (scrollCount >= 5) {
                        scrollCount = 0;
                    }
                    releasePlayer();
                    playVideoAt(currentIndex);
                }

                layoutManager.Y();
                layoutManager.a2();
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
        if (player != null) {
            player.D(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (player != null) {
            player.D(true);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (player != null) {
            player.D(false);
        }
    }

    public void toggleLike(final int position, final int video_id, final VideoItem currentItem) {
        if (currentItem.liked) {
            removeLike(position, video_id, currentItem, false);
        } else {
            addLike(position, video_id, currentItem, true);
        }
    }

    public void releasePlayer() {
        if (player != null) {
            player.U(this);
            player.a();
        }
    }

    public void removeLike(final int position, final int video_id, final VideoItem currentItem, final boolean liked) {
        new AsyncTask<String, String, Integer>() {
            @Override
            public Integer doInBackground(String... uri) {

                int x = 0;
                z_2 client = new z_2();

                z_2.a_2 clientBuilder = new z_2.a_2();
                List<a0_2> protocols = new ArrayList<>();
                protocols.add(a0_2.HTTP_1_1);
                protocols.add(a0_2.HTTP_2);
                clientBuilder.H(protocols);

                b0_2 request = new b0_2.a_2()
                        .h("http://status-api.example/status/removeLike.php?id=" + video_id + "&device-id=" + NetworkUtils.getDeviceId(activity))
                        .a();
                try {
                    d0_2 response = client.a(request).execute();
                    String jsonarray = response.a().string();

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
                    if (items != null && likes != 0) {
                        items.get(position).setLikes(likes);
                        items.remove(position);
                        currentItem.liked = liked;
                        items.add(position, currentItem);
                        adapter.k();
                    }
                }
            }

        }.execute();
    }

    public void setupAdapter() {
        adapter = new HomeAdapter(activity, items, this::onItemAction);
        adapter.w(true);
        recyclerView.setAdapter(adapter);
    }

    public void playVideoAt(int pos) {

        final VideoItem currentItem = items.get(pos);
        q3_2 p = new q3_2.a_2(activity).a();

        View currentView = layoutManager.C(pos);
        PlayerView playerView = currentView.findViewById(R.id.player_view);
        dataSourceFactory = KattarHindu.cache;

        v_2.b_2 httpDataSourceFactory = new v_2.b_2()
                .c("BubbleTok");

        new g6.c_2.c_3()
                .d(dataSourceFactory)
                .g(httpDataSourceFactory)
                .f(2);

        p.M(s1_2.e(Uri.parse(currentItem.getMediaUrl())));
        playerView.setPlayer(p);
        p.D(true);
        p.n(0, 0);
        p.Q(2);
        p.p(this);

        player = p;
        try {
            MediaPlayer mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(activity, Uri.parse(currentItem.videoUrl));

            if (mediaPlayer.getVideoHeight() >= 900) {
                playerView.setResizeMode(4);
            } else {
                playerView.setResizeMode(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            playerView.setResizeMode(1);
        }
        p.h();
        p.D(true);
        RelativeLayout mainLayout = currentView.findViewById(R.id.mainlayout);
        playerView.setOnTouchListener(new GestureTouchListener(this, p, currentItem, mainLayout, pos));
    }

    public void showAdThenAction() {
        AppPreferences preferences = AppPreferences.getInstance(activity);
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
