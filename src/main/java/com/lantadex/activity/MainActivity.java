/*
 * Runs the app's home screen: a drawer layout over two tabs, a video list and an image list, held
 * in a ViewPager2 that a TabLayoutMediator keeps in step with the TabLayout. onCreate finds the
 * views and wires the listeners. It may then start the Play in-app review flow, open a category
 * screen named in the launch intent, request storage permissions and copy a bundled image into the
 * cache. Last, setupContent builds the tabs and asks the server for the latest version. Push-token
 * registration runs two seconds later: values read from AppPreferences decide whether device
 * details are posted, and the server's reply writes those same keys back.
 */
package com.lantadex.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.lantadex.AdsUtils.AdManager;
import com.lantadex.AdsUtils.InterstitialAdManager;
import com.lantadex.KattarHindu;
import com.lantadex.R;
import com.lantadex.utils.AppPreferences;
import com.lantadex.utils.AppUtils;
import com.lantadex.videostatus.CatVideoListActivity;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.api.ApiClient;
import app.fragments.ImageFragment;
import app.fragments.VideoStatusFragment;
import model.DeviceInfoResponse;
import model.VersionResponse;
import com.lantadex.utils.NetworkUtils;

public class MainActivity extends AppCompatActivity {

    /**
     * Set to this in onCreate and used as the Context for intents and ads, so it is null before
     * onCreate runs.
     */
    Activity activity;

    private static final String TAG = "MainActivity";

    private TabLayout tabLayout;
    private ViewPager2 viewPager;
    /**
     * Tab labels indexed by pager position, in the same order the fragments are added;
     * configureTab reads it, so it must be filled before the mediator attaches.
     */
    private ArrayList<String> tabTitles = new ArrayList<>();
    private ImageView menuButton, saveWpButton, searchButton;
    private LinearLayout myVideoNav, shareAppNav, rateAppNav, privacyPolicyNav;
    private ActionBarDrawerToggle drawerToggle;
    DrawerLayout drawerLayout;

    /**
     * Current token and the last token the server accepted; loadPushToken overwrites both from
     * preferences, and either may end up null.
     */
    private String pushToken = "";
    private String oldPushToken = "";

    /**
     * Snapshot of the stored deviceAdd flag taken in loadPushToken; a later sendDeviceInfo reply
     * updates the preference but not this field.
     */
    private boolean deviceAdded = false;
    private InterstitialAdManager adManager;
    private AlertDialog.Builder exitDialogBuilder;
    Dialog exitDialog;

    /**
     * Filled only when the review request succeeds; launchReviewFlow needs this object to show the
     * dialog.
     */
    private ReviewInfo reviewInfo;

    private static void logReviewInfoException(Exception exception) {
        Log.e(TAG, "reviewInfo Exception: " + exception.getMessage());
    }

    /**
     * The request runs asynchronously. The completion listener fires on success and on failure, so
     * onReviewInfoReady checks isSuccessful itself. On failure the separate failure listener also
     * logs.
     */
    private void startReviewFlow() {
        try {
            ReviewManager reviewManager = ReviewManagerFactory.create(this);
            Task<ReviewInfo> requestFlow = reviewManager.requestReviewFlow();
            requestFlow.addOnCompleteListener(result -> {
                onReviewInfoReady(reviewManager, result);
            });
            requestFlow.addOnFailureListener(exception -> {
                logReviewInfoException(exception);
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reached when the request task finishes either way; only a successful, non-null result starts
     * the review dialog, whose outcome goes to onReviewFlowComplete.
     */
    private void onReviewInfoReady(ReviewManager reviewManager, Task<ReviewInfo> result) {
        if (result.isSuccessful()) {
            reviewInfo = result.getResult();
            if (reviewInfo != null) {
                Task<Void> flow = reviewManager.launchReviewFlow(MainActivity.this, reviewInfo);
                flow.addOnFailureListener(exception -> {
                    logReviewException(exception);
                });
                flow.addOnCompleteListener(result1 -> {
                    onReviewFlowComplete(result1);
                });
            }
        } else {
            Log.e(TAG, "ReviewDialog : " + result.getException().getMessage());
        }
    }

    private static void logReviewException(Exception exception) {
        Log.e(TAG, "completeFlow Exception: " + exception.getMessage());
    }

    /**
     * Play's review API reports success without saying whether the user actually rated, so
     * reviewCount counts completed flows, not reviews.
     */
    private void onReviewFlowComplete(Task<Void> result1) {
        if (result1.isSuccessful()) {
            Log.e(TAG, "completeFlow success " + result1.getResult());
            AppPreferences.getInstance(this).increment("reviewCount");
        } else {
            Log.e(TAG, "completeFlow error : " + result1.getException().getMessage());
        }
    }


    /**
     * Sends extras from the starting intent on to a category screen. contentType is matched
     * case-insensitively and category must be non-empty. For example, contentType "Video" and
     * category "Festival" start CatVideoListActivity with catName "Festival", while "image" starts
     * ImageCatSearchActivity with tag_search. Any other or missing contentType does nothing, and
     * MainActivity stays underneath either way.
     */
    private void handleLaunchIntent() {
        if (getIntent() != null) {
            String category = getIntent().getStringExtra("category");
            String contentType = getIntent().getStringExtra("contentType");
            if (contentType != null && contentType.toUpperCase(Locale.ROOT).equalsIgnoreCase("image")) {
                if (category != null && category.length() > 0) {
                    startActivity(new Intent(activity, ImageCatSearchActivity.class).putExtra("tag_search", category));
                }
            } else if (contentType != null && contentType.toUpperCase(Locale.ROOT).equalsIgnoreCase("video")) {
                if (category != null && category.length() > 0) {
                    Intent intent = new Intent(activity, CatVideoListActivity.class);
                    intent.putExtra("catName", category);
                    startActivity(intent);
                }
            }
        }
    }



    private static void logPermissionError(DexterError error) {
    }


    /**
     * checkAppVersion()
     * @apiNote This api check version of our app
     *
     * */
    private void checkAppVersion() {
        // When offline the check is skipped, and it is not retried anywhere in this class.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            return;
        }
        // The installed versionCode is compared below as an int against the server's string value.
        int currentVersionCode = KattarHindu.getPackageInfo(this).versionCode;
        JsonObject object = new JsonObject();
        object.addProperty("app_id", KattarHindu.APP_ID);
        // Posts a JSON body {"app_id": APP_ID}. Retrofit delivers these callbacks on Android's
        // main thread, which is why the update dialog can be shown straight from onResponse.
        ApiClient.getApiService().checkVersion(RequestBody.create(ApiClient.MEDIA_TYPE, object.toString())).enqueue(new Callback<VersionResponse>() {
            @Override
            public void onFailure(Call<VersionResponse> call, Throwable t) {
                Log.d(TAG, "UpdateAppFailure---" + t.getMessage());
            }

            @Override
            public void onResponse(Call<VersionResponse> call, Response<VersionResponse> response) {
                if (response.isSuccessful()) {
                    VersionResponse versionModel = response.body();
                    Log.d(TAG, "VersionModel : " + new Gson().toJson(versionModel));
                    // Status "1" marks a usable reply, and only the first item of data is read.
                    String status = versionModel.getStatus();
                    if (status != null && status.equalsIgnoreCase("1")) {
                        ArrayList<VersionResponse.VersionItem> versionSubModelList = versionModel.getData();
                        if (versionSubModelList != null && versionSubModelList.size() > 0) {
                            String updateVersionCode = versionSubModelList.get(0).getVersionCode();
                            String title = versionSubModelList.get(0).getTitle();
                            String description = versionSubModelList.get(0).getDescription();
                            // An empty or null count leaves the stored appOpenAdViewCount
                            // unchanged; a non-numeric value makes Integer.parseInt throw
                            // NumberFormatException inside this callback.
                            String appOpenAdCount = versionSubModelList.get(0).getAppOpenAdViewCount();
                            if (appOpenAdCount != null && appOpenAdCount.length() > 0) {
                                int appOpenAdViewCount = Integer.parseInt(appOpenAdCount);
                                AppPreferences.getInstance(MainActivity.this).setInt("appOpenAdViewCount", appOpenAdViewCount);
                            }
                            Log.d(TAG, "Version---" + updateVersionCode);
                            Log.d(TAG, "Version currentVersionCode---" + currentVersionCode);
                            if (updateVersionCode != null && updateVersionCode.length() > 0) {
                                int latest_version = Integer.parseInt(updateVersionCode);
                                // Example: the server sends "42" and the installed versionCode is
                                // 40, so the update dialog appears; "40" or "0" shows nothing.
                                if (latest_version != 0 && latest_version > currentVersionCode) {
                                    KattarHindu.showUpdateDialog(MainActivity.this, title, description);
                                }
                            }


                        }
                    }
                }
            }
        });
    }

    /**
     * onConfigurationChanged()
     * @apiNote This is android default method
     *
     * */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggles
        drawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * onStart()
     * @apiNote This is android default method
     *
     * */
    @Override
    protected void onStart() {
        super.onStart();

    }


    /**
     * copyAssetToCache()
     * @apiNote This method is used to copy asset file to cache directory
     *
     * @param fileName
     * */
    private void copyAssetToCache(String fileName){
            // Streams the asset in 1 KB chunks to cacheDir/fileName, overwriting the copy made on
            // any earlier launch; an exception such as a missing asset is caught below and the
            // method returns.
            try {
                // Open the file from assets
                InputStream in = getAssets().open(fileName);

                // Create a file in the cache directory
                OutputStream out = new FileOutputStream(getCacheDir()+"/"+fileName);

                // Transfer bytes from input to output
                byte[] buffer = new byte[1024];
                int read;
                // read returns -1 at end of stream and may fill less than the buffer, so only the
                // first read bytes are written.
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }

                // Close streams
                in.close();
                out.flush();
                out.close();
            } catch (Exception e) {
                e.getMessage();
            }
    }

    /**
     * findViews()
     * @apiNote This method is used to find all views by id in this activity
     *
     * */
    private void findViews() {
        // Must run after setContentView and before any listener setup, since every later step uses
        // these fields.
        drawerLayout = findViewById(R.id.drawerLayoutHome);
        saveWpButton = findViewById(R.id.save_wp);
        searchButton = findViewById(R.id.search_data);
        tabLayout = findViewById(R.id.tabs);
        viewPager = findViewById(R.id.viewpager);
        menuButton = findViewById(R.id.menu);
        myVideoNav = findViewById(R.id.ll_my_video_nav);
        shareAppNav = findViewById(R.id.ll_share_app);
        rateAppNav = findViewById(R.id.ll_rate_app);
        privacyPolicyNav = findViewById(R.id.ll_privacy_policy);
    }

    /**
     * onCreate()
     * @apiNote This is android default method
     *
     * @param savedInstanceState
     * */
    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_main);
        activity = this;
        // Created before the listeners because the save button's handler uses it.
        adManager = new InterstitialAdManager(this);
        findViews();
        // The review flow is started only when shouldShowReview allows it and the activity is not
        // already finishing.
        if (KattarHindu.shouldShowReview(this) && !this.isFinishing()) {
            startReviewFlow();
        }
        // Runs during onCreate, so a category screen it opens sits on top of this activity.
        handleLaunchIntent();

        AppPreferences.getInstance(this);
        // onPostCreate and onConfigurationChanged both use drawerToggle, so it must exist before
        // either runs; it is not registered as a drawer listener here.
        drawerToggle = createDrawerToggle();

        menuButton.setOnClickListener(this::onMenuClick);
        saveWpButton.setOnClickListener(this::onSaveWpClick);



        // On API 30 and above the save button is hidden, so its ad-then-WhatsappActivity path
        // cannot be reached there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            saveWpButton.setVisibility(View.GONE);
        }

        // The permission prompt runs through Dexter without blocking the rest of onCreate.
        requestStoragePermissions();

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        String fileName = "blankimage.jpg";
        copyAssetToCache(fileName);

        setupContent();

        myVideoNav.setOnClickListener(this::onMyVideoClick);

        rateAppNav.setOnClickListener(this::onRateAppClick);

        shareAppNav.setOnClickListener(this::onShareAppClick);

        privacyPolicyNav.setOnClickListener(this::onPrivacyPolicyClick);

        // Only builds the exit dialog and starts its native ad load, so the dialog is ready when
        // back is pressed; it is not shown here.
        showExitDialog();
    }

    private ActionBarDrawerToggle createDrawerToggle() {
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this,
                drawerLayout,
                R.string.open,
                R.string.close);
        return toggle;
    }

    private void onMenuClick(View v) {
        drawerLayout.openDrawer(Gravity.START);
    }

    private void onSaveWpClick(View v) {
        // Hands WhatsappOpenListener to the interstitial manager, and that listener's openWhatsapp
        // starts WhatsappActivity.
        this.adManager.showInterstitial(new WhatsappOpenListener(this));
    }


    /**
     * Fragments and titles are added in pairs, so index 0 is the video tab and index 1 the image
     * tab; onBackPressed relies on index 1. An offscreen limit of 3 is more than the two pages, so
     * neither page is torn down when hidden. Swiping is off, so pages change only through the tabs
     * or setCurrentItem.
     */
    private void setupViewPager() {
        tabTitles = new ArrayList<>();

        TabPagerAdapter adapter = new TabPagerAdapter(this.getSupportFragmentManager(), this.getLifecycle());
        adapter.addFragment(new VideoStatusFragment());
        tabTitles.add(getString(R.string.fragment_video_status));
        adapter.addFragment(new ImageFragment());
        tabTitles.add(getString(R.string.fragment_image_option));

        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(3);
        viewPager.setUserInputEnabled(false);
    }

    /**
     * The TabLayoutMediator calls this once per position, and pos indexes the titles filled in
     * setupViewPager.
     */
    private void configureTab(TabLayout.Tab tab, int pos) {
        tab.setText(tabTitles.get(pos));
    }



    /**
     * Each drawer action starts its target first and then closes the drawer, so the drawer is shut
     * on return.
     */
    private void onMyVideoClick(View v) {
        startActivity(new Intent(activity, AlbumActivity.class));
        drawerLayout.closeDrawer(Gravity.START);
    }

    private void onRateAppClick(View v) {
        AppUtils.rateApp(activity);
        drawerLayout.closeDrawer(Gravity.START);
    }

    private void onShareAppClick(View v) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        // The share string and the package name are joined with no separator between them.
        sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share) + getPackageName());
        startActivity(Intent.createChooser(sendIntent, "Share App..."));
        drawerLayout.closeDrawer(Gravity.START);
    }

    private void onPrivacyPolicyClick(View v) {
        startActivity(new Intent(Intent.ACTION_VIEW)
                .setDataAndType(Uri.parse("https://policy.example/privacy-policy.html?m=1"), "text/plain"));
        drawerLayout.closeDrawer(Gravity.START);
    }

    /**
     * Requests read and write external storage. continuePermissionRequest lets the system prompt
     * go ahead without a custom rationale, and onSameThread delivers the callbacks on the calling
     * thread.
     */
    private void requestStoragePermissions() {
        Dexter.withContext(this)
                .withPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                        permissionToken.continuePermissionRequest();
                    }

                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                        multiplePermissionsReport.areAllPermissionsGranted();
                    }
                })
                .withErrorListener((DexterError error) -> {
                    logPermissionError(error);
                })
                .onSameThread()
                .check();
    }

    /**
     * Order matters. loadPushToken only schedules its network work. The pager must be filled
     * before the mediator attaches, because attach reads the item count and calls configureTab for
     * each tab. The version check comes last.
     */
    private void setupContent() {
        loadPushToken();
        setupViewPager();
        new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> {
            configureTab(tab, position);
        }).attach();

        checkAppVersion();
    }

    /**
     *
     * @apiNote This method is used to override default android methode
     * when activity is destroyed
     *
     * */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * @apiNote this method is used to build the Exit dialog shown on back button press
     * */
    public void showExitDialog() {
        // Inflated with a null root because the AlertDialog supplies the parent window.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_exit_screen, null);
        exitDialogBuilder = new AlertDialog.Builder(this);
        exitDialogBuilder.setView(dialogView);
        exitDialog = exitDialogBuilder.create();

        CardView btnYes = dialogView.findViewById(R.id.btn_yes);
        CardView btnNo = dialogView.findViewById(R.id.btn_no);
        FrameLayout adContainer = dialogView.findViewById(R.id.fl_adplaceholder);

        btnYes.setOnClickListener(this::onExitClick);

        btnNo.setOnClickListener(this::onCancelExitClick);

        // A separate native-ad manager for the dialog's placeholder, distinct from the
        // interstitial adManager field.
        AdManager adManager = new AdManager(activity);
        adManager.loadNativeAd(adContainer);
    }

    private void onExitClick(View v) {
        finish();
    }

    private void onCancelExitClick(View v) {
        // The check keeps dismiss from running on a dialog that is already hidden.
        if (exitDialog.isShowing()) {
            exitDialog.dismiss();
        }
    }

    /**
     * onPostCreate()
     * @apiNote This is android default method
     *
     * @param savedInstanceState
     * */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        drawerToggle.syncState();
    }


    /**
     * loadPushToken()
     *
     * @apiNote This method is used to get push token by shared preferences
     * */
    public void loadPushToken() {
        // getString can return null, and each later step checks for it.
        oldPushToken = AppPreferences.getInstance(this).getString("old_push_token");
        deviceAdded = AppPreferences.getInstance(this).getBoolean("deviceAdd");
        pushToken = AppPreferences.getInstance(this).getString("push_token");
        if (pushToken == null) {
            // pushToken stays null after this call, and only this method and sendDeviceInfo assign
            // it, so the delayed check below returns early on this launch.
            KattarHindu.subscribeForPushToken(this);
        }
        Handler handler = new Handler(Looper.getMainLooper());
        // Runs on the main looper two seconds after setup, whatever state the activity is in by
        // then.
        handler.postDelayed(() -> {
            sendPushTokenIfNeeded();
        }, 2000);
    }


    /**
     * sendPushTokenIfNeeded()
     *
     * @apiNote This method calls sendDeviceInfo unless the device is already
     * registered and the stored token needs no update; then it only stores the token
     * */
    private void sendPushTokenIfNeeded() {
        // Decides whether to register. With no token, nothing happens. Not yet registered with a
        // token: send. Registered, with the old token null or equal ignoring case: store the token
        // as the old one and skip the request. Registered with a different old token: send again;
        // for example, old "abc" and new "xyz" triggers a send.
        if (deviceAdded) {
            if (pushToken == null) {
                return;
            }
            if (oldPushToken == null || oldPushToken.equalsIgnoreCase(pushToken)) {
                AppPreferences.getInstance(this).setString("old_push_token", pushToken);
                return;
            }
        } else if (pushToken == null) {
            return;
        }
        sendDeviceInfo();
    }


    /**
     * sendDeviceInfo()
     *
     * @apiNote This method is used to send Device Info
     * */
    public void sendDeviceInfo() {
        // Public and reachable without the checks above, so it handles a null token itself below;
        // when offline it shows a toast and does not retry.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
            return;
        }


        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        String strOs = "" + Build.VERSION.RELEASE;

        // Example: manufacturer "M" and model "X1" give the model string "M X1".
        if (manufacturer != null) {
            model = manufacturer + " " + model;
        }

        Log.e(TAG, "model name " + model + "strOs" + strOs);

        // A null token is sent as an empty string and is later stored as the old token if the
        // server accepts it.
        if (pushToken == null) {
            pushToken = "";
        }
        ApiClient
                .getApiService()
                .addDeviceInfo("android",
                        model, strOs, pushToken)
                .enqueue(new Callback<DeviceInfoResponse>() {
                    @Override
                    public void onFailure(Call<DeviceInfoResponse> call, Throwable t) {
                        String message = t.getMessage();
                        Log.e(TAG, "onFailure addDeviceInfo : " + message);
                    }

                    @Override
                    public void onResponse(Call<DeviceInfoResponse> call, Response<DeviceInfoResponse> response) {

                        // Network failures and unsuccessful or empty replies leave the stored
                        // deviceAdd and old_push_token unchanged.
                        if (response.isSuccessful() && response.body() != null) {
                            DeviceInfoResponse deviceInfoResponseModel = response.body();
                            Log.d(TAG, "addDeviceInfo--" + new Gson().toJson(deviceInfoResponseModel));
                            // Status code "200" marks the device registered and records the sent
                            // token, so the equality check in sendPushTokenIfNeeded skips the
                            // request on the next launch; any other code clears deviceAdd so the
                            // next launch sends again.
                            if (response.body().getStatusCode() != null && response.body().getStatusCode().equalsIgnoreCase("200")) {
                                AppPreferences.getInstance(MainActivity.this).setBoolean("deviceAdd", true);
                                AppPreferences.getInstance(MainActivity.this).setString("old_push_token", pushToken);
                            } else {
                                AppPreferences.getInstance(MainActivity.this).setBoolean("deviceAdd", false);
                            }
                        }
                    }
                });
    }


    /**
     * onBackPressed()
     *
     * @apiNote The onBackPressed() is an virtual method of Activity which is being called when the user presses the back button.
     return type: void*/
    @SuppressLint("WrongConstant")
    @Override
    public void onBackPressed() {
        // If the drawer is open or the image tab is selected, back closes the drawer and returns
        // to the video tab. Otherwise it shows the exit dialog. super is never called, so the
        // activity finishes only through the dialog's yes button.
        if (drawerLayout.isDrawerOpen(Gravity.START) || tabLayout.getSelectedTabPosition() == 1) {
            drawerLayout.closeDrawer(Gravity.START);
            viewPager.setCurrentItem(0);
        } else if (exitDialog!=null && !exitDialog.isShowing()) {
            exitDialog.show();
        }
    }

    /**
     * Serves the fragments added through addFragment, in insertion order. They must all be added
     * before setAdapter, because no change notification is sent afterwards.
     */
    public class TabPagerAdapter extends FragmentStateAdapter {

        private ArrayList<Fragment> fragments = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fragmentManager, Lifecycle lifecycle) {
            super(fragmentManager, lifecycle);
        }

        @Override
        public Fragment createFragment(int position) {
            // Returns the stored instance rather than a new one, so each position always maps to
            // the same fragment object.
            return fragments.get(position);
        }

        @Override
        public int getItemCount() {
            return fragments.size();
        }

        public void addFragment(Fragment fragment) {
            fragments.add(fragment);
        }
    }


}
