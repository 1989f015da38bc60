/*
 * Plays the video file whose path arrives in the videourl extra, restarting it when it ends and
 * letting a tap toggle pause with a play/pause overlay. The remaining buttons share the same file.
 * Sharing wraps the path in a FileProvider content URI and grants read permission. The facebook,
 * insta and more buttons first go through an interstitial ad, while the whatsapp button calls
 * AppUtils directly. A rating dialog opens on each creation until isAppRated is stored as true,
 * and the lifecycle hooks pause, restart and release playback.
 */
package com.lantadex.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;

import com.lantadex.AdsUtils.AdManager;
import com.lantadex.AdsUtils.InterstitialAdManager;
import com.lantadex.R;
import com.lantadex.utils.AppUtils;

import java.io.File;

import com.lantadex.utils.AppPreferences;

public class SaveVideoActivity extends AppCompatActivity {

    /**
     * Stays empty when the intent has no extras, and becomes null when extras exist without
     * videourl.
     */
    private String videoPath = "";
    VideoView videoView;
    ImageView moreButton, backButton, playPauseButton, whatsappButton, facebookButton, instaButton;
    RelativeLayout playingStatus;
    private InterstitialAdManager adManager;
    AppPreferences sessionPrefs;
    private Activity activity;

    /**
     *
     * @apiNote This method is used set video url and play video user preferences
     *
     * */
    @SuppressLint("ClickableViewAccessibility")
    private void setupVideoPlayer() {
        if (getIntent() != null) {
            // Uri.parse throws on a null path; the catch keeps the screen open with no playback.
            try {
                videoView.setVideoURI(Uri.parse(videoPath));
                playingStatus.setVisibility(View.GONE);
                videoView.requestFocus();
                videoView.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Restarting on completion makes the video loop until paused or the activity stops.
        videoView.setOnCompletionListener(mp -> {
            videoView.start();
        });
        // A touch pauses a playing video and shows the overlay; otherwise it resumes and hides the
        // overlay two seconds later. Returning false leaves the event to the view's own handling.
        videoView.setOnTouchListener((v, event) -> {
            if (videoView.isPlaying()) {
                videoView.pause();
                playingStatus.setVisibility(View.VISIBLE);
                playPauseButton.setImageResource(R.drawable.ic_play_new);
                return false;
            } else {
                playPauseButton.setImageResource(R.drawable.ic_pause_new);
                videoView.start();
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(() -> {
                    hidePlayingStatus();
                }, 2000);
            }
            return false;
        });
    }

    private void hidePlayingStatus() {
        playingStatus.setVisibility(View.GONE);
    }

    /**
     *
     * @apiNote This method is used findViews all views
     *
     * */
    private void findViews() {
        backButton = findViewById(R.id.back);
        videoView = findViewById(R.id.vv);
        playPauseButton = findViewById(R.id.play_pause);
        playingStatus = findViewById(R.id.playing_status);
        whatsappButton = findViewById(R.id.whatsapp);
        facebookButton = findViewById(R.id.facebook);
        instaButton = findViewById(R.id.insta);
    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved);
        findViews();
        activity = this;
        // Loads ads ahead of time when the screen opens, separate from the interstitial manager
        // created next.
        new AdManager(activity).loadAds();
        adManager = new InterstitialAdManager(this);
        sessionPrefs = AppPreferences.getInstance(this);

        Intent intent = getIntent();
        // getStringExtra returns null when the key is absent, so videoPath can be null past this
        // point.
        if (intent.getExtras() != null) {
            videoPath = intent.getStringExtra("videourl");
        }

        backButton.setOnClickListener(this::onBackClick);

        CardView home = findViewById(R.id.home);

        // getBoolean is treated as false until isAppRated is stored, so the prompt opens on every
        // visit until then.
        if (!sessionPrefs.getBoolean("isAppRated")) {
            showRatePrompt();
        }

        home.setOnClickListener(this::onHomeClick);

        setupVideoPlayer();

        whatsappButton.setOnClickListener(this::onWhatsappShareClick);

        facebookButton.setOnClickListener(this::onFacebookClick);

        instaButton.setOnClickListener(this::onInstagramClick);

        moreButton = findViewById(R.id.more);

        moreButton.setOnClickListener(this::onMoreClick);

    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    private void openHome() {
        startActivity(new Intent(this, MainActivity.class));
    }

    private void onHomeClick(View v) {
        // The home screen opens from the interstitial manager's callback, not straight from the
        // click.
        adManager.showInterstitial(this::openHome);
    }

    public void showRatePrompt() {
        RatingDialog ratingDialog = new RatingDialog.RatingDialogBuilder(this)
                .setTitle("Like " + getString(R.string.app_name))
                .setTextColor(R.color.black)
                .setPlayStoreUrl("https://play.google.com/store/apps/details?id=" + getPackageName())
                .setThreshold(3)
                .build();
        ratingDialog.show();
    }

    private void onWhatsappShareClick(View v) {
        AppUtils.shareToWhatsapp(activity, videoPath, true);
    }

    private void shareToFacebook() {
        shareToPackage("com.facebook.katana", "Please Install FB");
    }

    private void onFacebookClick(View view) {
        adManager.showInterstitial(this::shareToFacebook);
    }

    private void shareToInstagram() {
        shareToPackage("com.instagram.android", "Please Install Instagram");
    }

    private void onInstagramClick(View view) {
        adManager.showInterstitial(this::shareToInstagram);
    }

    private void shareVideoGeneric() {
        shareVideo();
    }

    private void onMoreClick(View view) {
        adManager.showInterstitial(this::shareVideoGeneric);
    }

    /**
     * setPackage limits the share to one app, and the catch turns ActivityNotFoundException into
     * the given toast. Unlike shareVideo, this method makes the FileProvider call outside any try
     * block.
     */
    private void shareToPackage(String packageName, String errorMessage) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("video/*");
        Uri outputFileUri = FileProvider.getUriForFile(getApplicationContext(),
                "com.lantadex.provider", new File(videoPath));
        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        sendIntent.putExtra(Intent.EXTRA_STREAM, outputFileUri);
        sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share) + getPackageName());
        sendIntent.setPackage(packageName);
        try {
            startActivity(Intent.createChooser(sendIntent, "Share Video..."));
        } catch (ActivityNotFoundException e) {

            Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
        }
    }

    /**
     *
     * @apiNote This method is used to share video to more than one different social media apps
     *
     * */
    private void shareVideo() {
        try {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("video/*");
            Uri outputFileUri = FileProvider.getUriForFile(getApplicationContext(),
                    "com.lantadex.provider", new File(videoPath));
            sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            sendIntent.putExtra(Intent.EXTRA_STREAM, outputFileUri);
            sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share) + getPackageName());
            startActivity(Intent.createChooser(sendIntent, "Share Your Video!"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing here stops sound when the screen leaves the foreground; onResume starts playback
        // again.
        videoView.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player's resources when the activity is destroyed.
        if (videoView != null) {
            videoView.stopPlayback();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also runs right after onCreate, so playback always starts with the overlay hidden.
        playingStatus.setVisibility(View.GONE);
        videoView.start();
    }
}
