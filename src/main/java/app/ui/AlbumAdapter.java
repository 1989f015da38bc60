/*
 * Lists video file paths as thumbnails, with null entries shown as ad rows. Tapping a row opens
 * SaveVideoActivity for that path. The delete button asks for confirmation, then deletes the file,
 * asks the media scanner to rescan the path, and removes the entry. The list is the caller's own
 * ArrayList, so removals show up there too.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lantadex.AdsUtils.AdManager;
import com.lantadex.R;
import com.lantadex.activity.SaveVideoActivity;
import com.lantadex.utils.NetworkUtils;

import java.io.File;
import java.util.ArrayList;

public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.AlbumViewHolder> {

    private final Activity activity;
    private final ArrayList<String> videoPaths;

    public AlbumAdapter(Activity activity, ArrayList<String> videoPaths) {
        this.activity = activity;
        this.videoPaths = videoPaths;
    }

    @Override
    public AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType only returns 0 or 1, so one of the branches below always sets the view.
        View view = null;
        if (viewType == 0) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_view, parent, false);
        } else if (viewType == 1) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_album, parent, false);
        }
        return new AlbumViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AlbumViewHolder holder, int position) {
        int viewType = holder.getItemViewType();
        if (viewType == 0) {
            // Offline, no ad is requested and the placeholder stays as inflated.
            if (NetworkUtils.isNetworkAvailable(activity)) {
                // A new AdManager is made on every bind of an ad row.
                AdManager adManager = new AdManager(activity);
                adManager.loadNativeAd(holder.adPlaceholder);
            }
        } else if (viewType == 1) {
            // Glide is given the local path string and loads the thumbnail from that file.
            Glide.with(activity)
                    .load(videoPaths.get(position))
                    .placeholder(R.drawable.bg_card)
                    .into(holder.thumbnail);

            // The position is captured at bind time. These listeners get correct indexes again
            // only after a rebind.
            holder.itemView.setOnClickListener(v -> openVideo(position, v));
            holder.deleteButton.setOnClickListener(v -> confirmDelete(position, v));
        }
    }

    private void openVideo(int pos, View v) {
        Intent intent = new Intent(activity, SaveVideoActivity.class);
        intent.putExtra("videourl", videoPaths.get(pos));
        intent.putExtra("isFromCreated", true);
        // If SaveVideoActivity is already in the task, the activities above it are finished rather
        // than a second copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    private void confirmDelete(int position, View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Sure to Delete?");
        builder.setMessage("You're about to delete your video.");
        builder.setCancelable(true);
        // Deletion runs only on "Yes". "No" and cancelling by touching outside just close the
        // dialog.
        builder.setPositiveButton("Yes", (dialog, which) -> deleteVideo(position, dialog, which))
                .setNegativeButton("No", (dialogInterface, i) -> dialogInterface.dismiss());
        builder.create();
        builder.show();
    }

    @SuppressLint("NotifyDataSetChanged")
    private void deleteVideo(int pos, DialogInterface dialogInterface, int which) {
        try {
            // Only a file that exists is deleted. The scan below runs in either case.
            if (new File(videoPaths.get(pos)).exists()) {
                File file = new File(videoPaths.get(pos));
                file.delete();
            }
            // The path is read before the entry is removed on the next line, so this order must be
            // kept.
            MediaScannerConnection.scanFile(activity, new String[]{new File(videoPaths.get(pos)).getAbsolutePath()}, null, AlbumAdapter::onScanCompleted);
            videoPaths.remove(pos);
            // The full refresh afterwards rebinds every row, so click listeners pick up the
            // shifted positions. For example, after removing index 2, the old index 3 is bound as
            // 2.
            notifyItemRemoved(pos);
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The scan result is not used.
     */
    private static void onScanCompleted(String s, Uri uri) {
    }

    @Override
    public int getItemCount() {
        return videoPaths.size();
    }

    @Override
    public int getItemViewType(int position) {
        // null entries are ad rows (type 0), and paths are item rows (type 1).
        if (videoPaths.get(position) != null) {
            return 1;
        }
        return 0;
    }

    /**
     * Every holder looks up all three views. findViewById gives null for ids the inflated layout
     * lacks, so only the fields for the row's own type are used.
     */
    public static class AlbumViewHolder extends RecyclerView.ViewHolder {
        private final ImageView thumbnail, deleteButton;
        private final FrameLayout adPlaceholder;

        public AlbumViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.c_myImage);
            deleteButton = view.findViewById(R.id.delete);
            adPlaceholder = view.findViewById(R.id.fl_adplaceholder);
        }
    }
}
