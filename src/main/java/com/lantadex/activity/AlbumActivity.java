/*
 * Lists the exported MP4 videos and shows them in a two-column staggered grid, with null
 * placeholders inserted for native ads. onCreate must run initViews and set activity before
 * showVideos, because loadVideoFiles resolves the folder through activity and showVideos binds the
 * adapter to recyclerView. loadVideoFiles rebuilds videoPaths from the folder, and showVideos
 * interleaves ad slots into displayItems before handing that list to AlbumAdapter.
 */
package com.lantadex.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.ui.AlbumAdapter;

import com.lantadex.AdsUtils.AdManager;
import com.lantadex.R;
import com.lantadex.utils.AppPreferences;
import com.lantadex.utils.NetworkUtils;

import java.io.File;
import java.util.ArrayList;

public class AlbumActivity extends AppCompatActivity {
    Activity activity;
    StaggeredGridLayoutManager layoutManager;
    ArrayList<String> videoPaths = new ArrayList<>();
    ArrayList<String> displayItems = new ArrayList<>();
    private ImageView backButton;
    private RecyclerView recyclerView;
    private void initViews() {
        backButton = findViewById(R.id.back);
        recyclerView = findViewById(R.id.video_list);
    }

    private void onBackClicked(View v) {
        onBackPressed();
    }

    /**
     * Scans only the top level of the ExportedVideos folder, creating it when absent so the result
     * is simply empty; subfolders are not entered.
     */
    public ArrayList<String> loadVideoFiles() {
        videoPaths.clear();
        String filePath = new File(NetworkUtils.getFolderPath(activity, "ExportedVideos")).getPath();
        File exportDir = new File(filePath);
        if (!exportDir.exists()) {
            exportDir.mkdirs();
        }
        File files_all[] = new File(filePath).listFiles();
        if (files_all != null) {
            for (int i = 0; i < files_all.length; i++) {
                if (files_all[i].isFile()) {
                    // Keeps files whose name contains ".mp4" anywhere and that are larger than
                    // 1024 bytes, so tiny files are left out.
                    if (files_all[i].getName().contains(".mp4")) {
                        if (files_all[i].length() > 1024) {
                            videoPaths.add(files_all[i].getPath());
                        }
                    }
                } else {
                    if (files_all[i].isDirectory()) {
                        String path = files_all[i].getName();

                    }
                }
            }
        }
        return videoPaths;
    }

    public void showVideos() {
        videoPaths = loadVideoFiles();
        if (!videoPaths.isEmpty()) {
            for (int i = 0; i < videoPaths.size(); i++) {
                // A null entry marks a native ad slot; an interval of 0 puts none.
                int n = AppPreferences.getInstance(this).getIntOrZero("native_ad_click");
                // With n = 3 and five videos, i = 3 adds a slot before its video, giving p0, p1,
                // p2, null, p3, p4; i = 0 is excluded so the list never starts with an ad.
                if (n != 0 && i % n == 0 && i != 0) {
                    displayItems.add(null);
                }
                displayItems.add(videoPaths.get(i));
            }

            if (displayItems != null && !displayItems.isEmpty()) {
                AlbumAdapter adapter = new AlbumAdapter(this, displayItems);
                // Two columns scrolling vertically, with items placed in whichever column is
                // shorter.
                layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(adapter);
            }
        } else {
            Toast.makeText(this, "No Any Creation Found.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);

        initViews();
        activity = this;
        AdManager ad = new AdManager(activity);
        ad.loadAds();

        backButton.setOnClickListener(v -> onBackClicked(v));
        showVideos();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
