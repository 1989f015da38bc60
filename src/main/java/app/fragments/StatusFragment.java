/*
 * Lists the image and video files of one folder in a two-column grid, newest first. The folder is
 * re-read on every onResume. A tap opens FullViewActivity with the whole filtered list and the
 * tapped index. Subclasses change only folder(), as SavedFragment does to list its own folder.
 */
package app.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lantadex.R;
import com.lantadex.activity.FullViewActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import app.ui.WhatsAppAdapter;

/**
 * Grid of the images and videos in WhatsApp's status folder, newest first, re-read on every resume;
 * a tap opens FullViewActivity at that file.
 */
public class StatusFragment extends Fragment {

    private RecyclerView recyclerView;

    /** WhatsApp's status folder. */
    public static File statusFolder() {
        return new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");
    }

    /** The folder this tab lists. */
    protected File folder() {
        return statusFolder();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_status, container, false);
        recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        ArrayList<File> files = new ArrayList<>();
        // listFiles returns null when the folder is missing or unreadable; in that case the grid
        // shows empty instead of failing.
        File[] all = folder().listFiles();
        if (all != null) {
            // A descending lastModified comparison puts the newest file at index 0.
            Arrays.sort(all, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
            for (File file : all) {
                // The match is case-sensitive and needs at least one character before the dot. So
                // 'a.mp4' passes, while 'A.MP4' and '.jpg' do not; directories are skipped.
                if (file.isFile() && file.getName().matches(".+\\.(jpg|jpeg|png|gif|mp4)")) {
                    files.add(file);
                }
            }
        }
        // A new adapter is made on each resume. The click lambda captures this resume's list, so
        // the index sent to FullViewActivity points into exactly the list the grid shows.
        recyclerView.setAdapter(new WhatsAppAdapter(getActivity(), files, (position, file) ->
                startActivity(new Intent(getActivity(), FullViewActivity.class)
                        .putExtra(FullViewActivity.EXTRA_FILES, files)
                        .putExtra(FullViewActivity.EXTRA_POSITION, position))));
    }
}
