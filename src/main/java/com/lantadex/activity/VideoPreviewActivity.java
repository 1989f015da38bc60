package com.lantadex.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.ui.PlayerView;
import com.lantadex.AdsUtils.AdManager;
import com.lantadex.AdsUtils.InterstitialAdManager;
import com.lantadex.KattarHindu;
import com.lantadex.R;
import com.lantadex.utils.AppPreferences;
import com.lantadex.utils.MediaActionHandler;

import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;

import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;

import downloader.Downloader;

import java.io.File;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import app.data.AppConfigHolder;

/**
 * Activity for previewing the selected video.
 * <p>
 * Playback runs in an ExoPlayer view; sharing and downloading are offered
 * once a rewarded ad has been shown.
 */
public class VideoPreviewActivity extends AppCompatActivity {

    // Constants

    private static final String TAG = "VideoPreviewActivity";

    // Ad Objects
    private RewardedAd rewardedAd;
    private InterstitialAdManager interstitialAdManager;

    // Video Player Components
    PlayerView playerView;
    private ExoPlayer player;
    private ProgressBar playerProgress;

    // Activity Context
    private Activity activity;

    // Download Dialog Components
    private File downloadedFile;
    Dialog downloadDialog;
    ProgressBar downloadProgress;

    // UI Components
    ImageView backButton;
    LinearLayout errorLayout;
    TextView tryAgainText;
    Button createVideoButton;

    // State Management
    boolean rewardGranted = false;
    private int downloadId = 0;

    // Video Data
    String videoUrl = "";
    String videoTitle = "";

    // Action buttons
    private ImageView shareButton;
    private ImageView downloadButton;
    private Button createVideoBtn;
    private ImageView createVideoIcon;

    // ========================================
    // Initialization Methods
    // ========================================

    private void initViews() {
        createVideoButton = findViewById(R.id.create_video);
        backButton = findViewById(R.id.backbtn);
        playerView = findViewById(R.id.exo_player_video_detail);
        errorLayout = findViewById(R.id.layout_try_again);
        playerProgress = findViewById(R.id.progressBar_exoplayer);
        tryAgainText = findViewById(R.id.btn_try_again);
        
        // Action buttons
        createVideoBtn = findViewById(R.id.create_video);
        createVideoIcon = findViewById(R.id.create_video_icon);
        shareButton = findViewById(R.id.share);
        downloadButton = findViewById(R.id.download);
    }

    // ========================================
    // Click Handlers
    // ========================================

    private void onBackClicked(View view) {
        onBackPressed();
    }

    /**
     * Hides the error layout and shows progress, then releases the player and builds a new one.
     */
    private void onRetryClicked(View view) {
        try {
            errorLayout.setVisibility(View.GONE);
            playerProgress.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        player.release();
        initPlayer();
    }

    // Share button click handler
    private void onShareClicked(View view) {
        // Show rewarded ad, then share
        showRewardAdThen(true);
    }

    // Download button click handler
    private void onDownloadClicked(View view) {
        // Show rewarded ad, then download
        showRewardAdThen(false);
    }

    /**
     * Reached only through the dialog's cancel card, since the dialog ignores back and outside
     * touches.
     */
    private void onCancelDownloadClicked(View view) {
        if (downloadDialog.isShowing()) {
            downloadDialog.dismiss();
        }
        Downloader.cancel(downloadId);
        if (downloadedFile != null) {
            deleteRecursively(downloadedFile);
        }
    }

    // Handle reward ad results for share/download actions
    private void handleRewardResult(boolean share, RewardItem rewardItem) {
        if (share) {
            // The URL comes from AppConfigHolder.currentVideo; the videoUrl field is not used
            // here.
            new MediaActionHandler(activity, AppConfigHolder.currentVideo.getVideoUrl(),
                    1, 1, 0);
        } else {
            new MediaActionHandler(activity, AppConfigHolder.currentVideo.getVideoUrl(),
                    0, 0, 0);
        }
    }

    /**
     * With no ad loaded, the tap only starts a load and the action is dropped; the user must tap
     * again. While "ADS_ENABLE" is false no ad loads, so share and download run at once.
     */
    private void showRewardAdThen(boolean share) {
        if (rewardedAd == null) {
            if (AppPreferences.getInstance(activity).getBoolean("ADS_ENABLE")) {
                loadRewardedAd();
            } else {
                handleRewardResult(share, null);
            }
            return;
        }
        rewardedAd.show(this, item -> {
            handleRewardResult(share, item);
        });
    }

    // ========================================
    // File Operations
    // ========================================


    /**
     * Recursively deletes a file or directory and all its contents.
     *
     * @param fileOrDirectory The file or directory to delete
     */
    public void deleteRecursively(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles()) {
                deleteRecursively(child);
            }
        }
        fileOrDirectory.delete();
    }

    // ========================================
    // Player Management
    // ========================================

    /**
     * Controls the clickable state of the create video button.
     *
     * @param clickable Whether the button should be clickable
     */
    public void setPlayerClickable(boolean clickable) {
        // Any exception from the button is caught here, so onResume's own try never sees one.
        try {
            createVideoButton.setClickable(clickable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ========================================
    // Ad Loading Methods
    // ========================================

    /**
     * Loads a rewarded ad when ads are enabled.
     * <p>
     * The ad is kept for showing after successful loading and dropped
     * once it has been dismissed or has failed to show.
     */
    public void loadRewardedAd() {
        boolean enableAds = AppPreferences.getInstance(activity)
                .getBoolean("ADS_ENABLE");
        if (enableAds) {
            RewardedAd.load(this, "rewardAd", new AdRequest.Builder().build(),
                    new RewardedAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                        }

                        @Override
                        public void onAdLoaded(RewardedAd ad) {
                            // Kept for showRewardAdThen; two callbacks below clear it, after which
                            // the next tap starts a new load.
                            rewardedAd = ad;
                            rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdClicked() {
                                }

                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    rewardedAd = null;
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    rewardedAd = null;
                                }

                                @Override
                                public void onAdImpression() {
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                }
                            });
                        }
                    });
        }
    }


    // ========================================
    // Player Control Methods
    // ========================================

    /**
     * Initializes the ExoPlayer with video content.
     */
    public void initPlayer() {

        // Called from onStart and retry; each call builds a new player.
        player = new ExoPlayer.Builder(this).build();

        playerView.setPlayer(player);

        new CacheDataSource.Factory()
                .setCache(KattarHindu.cache)
                .setUpstreamDataSourceFactory(new DefaultHttpDataSource.Factory().setUserAgent("MyVideoMakerApplication"))
                .setEventListener(null);
        try {
            // Without a current video or with an empty URL no media is set, but the listener below
            // is still attached.
            if (AppConfigHolder.currentVideo != null &&
                    !TextUtils.isEmpty(AppConfigHolder.currentVideo.getVideoUrl())) {
                MediaItem mediaSource = MediaItem
                        .fromUri(Uri.parse(AppConfigHolder.currentVideo.getVideoUrl()));
                player.setMediaItem(mediaSource);
                player.prepare();
                player.setPlayWhenReady(true);
                player.setRepeatMode(Player.REPEAT_MODE_ALL);
                playerView.hideController();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        player.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int playbackState) {
                // Only buffering shows the progress bar; any other state hides it with INVISIBLE,
                // which keeps its layout space.
                if (playbackState == Player.STATE_BUFFERING) {
                    playerProgress.setVisibility(View.VISIBLE);
                } else {
                    playerProgress.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onPlayerError(PlaybackException error) {
                // Only messages containing "Unable to connect" reveal the retry layout; other
                // errors leave it hidden. The null check covers errors without a message.
                if (error.getMessage() != null && error.getMessage().contains("Unable to connect")) {
                    // Handle network connectivity issues
                    playerView.hideController();
                    try {
                        errorLayout.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Pauses video playback and disables autoplay.
     */
    public void pausePlayer() {
        // Assumes initPlayer has run; onPause always follows onStart, which creates the player.
        player.setPlayWhenReady(false);
        player.pause();
    }

    // ========================================
    // Dialog Management
    // ========================================

    /**
     * Builds the download progress dialog with an ad placeholder.
     */
    public void showDownloadDialog() {
        // Without a current video nothing is built and downloadDialog stays null.
        if (AppConfigHolder.currentVideo != null) {
            downloadDialog = new Dialog(this);
            // Title features are requested before setContentView because the framework throws if a
            // feature is requested after content is added.
            downloadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            downloadDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            downloadDialog.setContentView(R.layout.dialog_download_file);
            downloadDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Back and outside touches are ignored, so the cancel card is the only way to close
            // it.
            downloadDialog.setCanceledOnTouchOutside(false);
            downloadDialog.setCancelable(false);

            downloadProgress = downloadDialog.findViewById(R.id.progress_download_video);
            downloadProgress.setProgress(0);

            downloadDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);

            downloadDialog.findViewById(R.id.ll_cancel_download)
                    .setOnClickListener(this::onCancelDownloadClicked);

            // Ad shown inside the dialog
            AdManager adManager = new AdManager(activity);
            FrameLayout frameLayout = downloadDialog.findViewById(R.id.fl_adplaceholder);
            adManager.loadNativeAd(frameLayout);
        }
    }

    /**
     * Handles back button press to exit the activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Called when the activity is first created.
     *
     * @param savedInstanceState If the activity is being re-initialized after being shut down,
     *                          this Bundle contains the most recent data
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);

        // Assigned before the ad setup and loadRewardedAd, which read this field.
        activity = this;

        initViews();

        AdManager adManager = new AdManager(activity);
        adManager.loadAds();
        loadRewardedAd();
        interstitialAdManager = new InterstitialAdManager(this);
        interstitialAdManager.loadAd();

        // Set up click listeners
        backButton.setOnClickListener(this::onBackClicked);

        // Builds the dialog without displaying it; showDownloadDialog has no show call.
        showDownloadDialog();

        tryAgainText.setOnClickListener(this::onRetryClicked);

        shareButton.setOnClickListener(this::onShareClicked);
        downloadButton.setOnClickListener(this::onDownloadClicked);

    }

    /**
     * Called when the activity is being destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Called when a new intent is delivered to the activity: playback starts anew.
     *
     * @param intent The new intent that was started for the activity
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        player.release();
        initPlayer();
    }

    /**
     * Called when the activity is being paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        pausePlayer();
    }

    /**
     * Called when the activity is resumed from a paused state.
     */
    @Override
    public void onResume() {
        super.onResume();

        try {
            setPlayerClickable(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called when the activity is becoming visible to the user.
     */
    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so returning to the screen builds a fresh player.
        initPlayer();
    }

    /**
     * Called when the activity is being stopped.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (player != null) {
            player.release();
        }
    }
}
