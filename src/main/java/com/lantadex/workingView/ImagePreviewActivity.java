/*
 * Previews the image held in AppConfigHolder.currentImage and lets the user share or download it,
 * possibly behind an interstitial ad. A tap stores the request in pendingAction and calls
 * onActionRequested. When the ADS_ENABLE preference is on, a progress dialog shows, and three
 * seconds later an interstitial load starts. Its callbacks, AdLoadCallback and then
 * AdShowCallback, call runPendingAction once the ad fails to load, is dismissed or fails to show.
 * With ads off the action runs at once, and onCreate also prepares a full-window download dialog
 * with a native ad slot and a cancel button.
 */
package com.lantadex.workingView;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.lantadex.R;
import com.lantadex.AdsUtils.AdManager;
import com.lantadex.AdsUtils.InterstitialAdManager;
import com.lantadex.utils.AppPreferences;
import com.lantadex.utils.MediaActionHandler;

import downloader.Downloader;

import java.io.File;
import java.util.Objects;

import app.data.AppConfigHolder;
import dialogs.AdProgressDialog;

public class ImagePreviewActivity extends AppCompatActivity {
    ProgressBar downloadProgress;
    Dialog downloadDialog;
    TextView tryAgainButton;
    ImageView backButton;
    LinearLayout tryAgainLayout;
    /**
     * Set and cleared from AdLoadCallback and AdShowCallback, which share this package.
     */
    InterstitialAd interstitialAd;
    boolean isAdShowing = false;
    private ImageView shareButton;
    private ImageView imageView;
    private File imageFile;
    private ImageView downloadButton;
    private AdProgressDialog adProgressDialog;
    private Activity activity;
    /**
     * Id handed to Downloader.cancel when the dialog's cancel card is pressed.
     */
    private int downloadId = 0;
    static final String TAG = ImagePreviewActivity.class.getSimpleName();
    /**
     * "-1" means nothing is pending; the share and download buttons set "1" or "2", and
     * runPendingAction resets it to "-1" before acting.
     */
    private String pendingAction = "-1";
    // Runs the share ("1") or download ("2") action that was requested before the ad
    final void runPendingAction(){
        // With no current image it returns and leaves pendingAction as it was.
        if (AppConfigHolder.currentImage == null) {
            return;
        }
        if (Objects.equals(pendingAction, "1")){
            // Cleared before the handler is created, so a repeat call from another ad callback
            // finds nothing to do.
            pendingAction = "-1";
            // Share and download differ only in the numeric arguments passed to
            // MediaActionHandler.
            new MediaActionHandler(ImagePreviewActivity.this, AppConfigHolder.currentImage.getImageUrl(), 1, 1, 0);
        } else if (Objects.equals(pendingAction, "2")) {
            pendingAction = "-1";
            new MediaActionHandler(ImagePreviewActivity.this, AppConfigHolder.currentImage.getImageUrl(), 0, 0, 0);
        }
    }

    private InterstitialAdManager adManager;
    private void initViews() {
        backButton = findViewById(R.id.backbtn);
        tryAgainLayout = findViewById(R.id.layout_try_again);
        tryAgainButton = findViewById(R.id.btn_try_again);
        imageView = findViewById(R.id.idIvImage);
        shareButton = findViewById(R.id.share);
        downloadButton = findViewById(R.id.download);
    }

    String imageUrl = "", shareText = "";
    private void onBackClicked(View view) {
        onBackPressed();
    }
    private void hideTryAgain(View view) {
        try {
            tryAgainLayout.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onShareClicked(View view) {
        pendingAction = "1";
        onActionRequested();
    }
    private void onDownloadClicked(View view) {
        pendingAction = "2";
        onActionRequested();
    }

    /**
     * Dismisses the dialog first, then removes the file on disk, if one was made.
     */
    private void onCancelDownload(View view) {
        if (downloadDialog.isShowing()) {
            downloadDialog.dismiss();
        }
        Downloader.cancel(downloadId);
        if (imageFile != null) {
            deleteRecursively(imageFile);
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void showAdProgress() {
        showAdProgressDialog(true);
    }
    // Loads an interstitial; the pending action runs when it is dismissed or fails to load
    private void showFullScreenAd() {
        // Closes the waiting dialog opened by onActionRequested before the load begins.
        showAdProgressDialog(false);
        AdRequest adRequest = new AdRequest
                .Builder().build();
        InterstitialAd
                .load(this,
                        getString(R.string.full_screen_ad_id),
                        adRequest,
                        new AdLoadCallback(this));
    }

    /**
     * Loads only when there is a current image with a non-empty URL; the placeholder shows while
     * Glide fetches it.
     */
    private void loadImage() {
        if (AppConfigHolder.currentImage != null) {
            if (AppConfigHolder.currentImage.getImageUrl() != null) {
                if (!AppConfigHolder.currentImage.getImageUrl().isEmpty()) {


                    Glide.with(ImagePreviewActivity.this)
                            .load(AppConfigHolder.currentImage.getImageUrl())
                            .placeholder(R.mipmap.ic_kattar_hindu)
                            .into(imageView);
                }
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_image_preview);
        activity = this;
        initViews();
        // Two ad helpers start here: a local AdManager and an InterstitialAdManager kept in a
        // field; the share and download interstitial is loaded separately in showFullScreenAd.
        AdManager adManager = new AdManager(activity);
        adManager.loadAds();
        this.adManager = new InterstitialAdManager(this);
        this.adManager.loadAd();


        backButton.setOnClickListener(this::onBackClicked);

        // The download dialog is built but not shown, and only when a current image exists;
        // otherwise downloadDialog stays null.
        showDownloadDialog();
        loadImage();

        tryAgainButton.setOnClickListener(this::hideTryAgain);
        shareButton.setOnClickListener(this::onShareClicked);
        downloadButton.setOnClickListener(this::onDownloadClicked);
    }

    /**
     * With show true, any open dialog is replaced by a new one; with show false, it is only
     * dismissed. Nothing happens once the activity is destroyed, and any exception is printed
     * instead of thrown.
     */
    private void showAdProgressDialog(boolean show) {
        try {
            if (!this.isDestroyed()) {
                if (show) {
                    if (adProgressDialog != null) {
                        adProgressDialog.dismiss();
                        adProgressDialog = null;
                    }
                    adProgressDialog = new AdProgressDialog();
                    adProgressDialog.show(getSupportFragmentManager(), "Ads Progress Dialog");
                } else {
                    if (adProgressDialog != null) {
                        adProgressDialog.dismiss();
                        adProgressDialog = null;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Depth-first: children are deleted before their directory, because File.delete cannot remove
     * a non-empty directory.
     */
    public void deleteRecursively(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory())
            for (File child : fileOrDirectory.listFiles())
                deleteRecursively(child);

        fileOrDirectory.delete();
    }

    public void showDownloadDialog() {
        if (AppConfigHolder.currentImage != null) {
            downloadDialog = new Dialog(this);
            downloadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            downloadDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            downloadDialog.setContentView(R.layout.dialog_download_file);
            downloadDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Neither outside taps nor the back key close it, so the cancel card is how it is
            // dismissed here.
            downloadDialog.setCanceledOnTouchOutside(false);
            downloadDialog.setCancelable(false);
            downloadProgress = downloadDialog.findViewById(R.id.progress_download_video);
            downloadProgress.setProgress(0);

            // The dialog fills the window.
            downloadDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
            CardView cl = downloadDialog.findViewById(R.id.ll_cancel_download);
            cl.setOnClickListener(this::onCancelDownload);

            AdManager adManager = new AdManager(activity);
            FrameLayout frameLayout = downloadDialog.findViewById(R.id.fl_adplaceholder);
            // The dialog carries its own native ad in fl_adplaceholder, loaded by a fresh
            // AdManager.
            adManager.loadNativeAd(frameLayout);
        }
    }


    /**
     * The preference is read on every tap. With ads on, the progress dialog stays up for the 3000
     * ms delay before the interstitial request starts.
     */
    public void onActionRequested() {
        AppPreferences appPreferences = AppPreferences.getInstance(activity);
        boolean adsEnable = appPreferences.getBoolean("ADS_ENABLE");
        if (adsEnable) {
            runOnUiThread(this::showAdProgress);
            new Handler(Looper.getMainLooper()).postDelayed(this::showFullScreenAd, 3000);
        } else{
            runPendingAction();
        }
    }
}
