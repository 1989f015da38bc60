/*
 * Shows local files as thumbnails loaded with Glide. Files ending in ".mp4" get a play button that
 * opens the file in an external video viewer through a FileProvider URI. Tapping a row passes its
 * position and File to the listener given at construction. A null file list is treated as empty.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lantadex.R;

import java.io.File;
import java.util.ArrayList;

public class WhatsAppAdapter extends RecyclerView.Adapter<WhatsAppAdapter.WhatsAppViewHolder> {
    private final Activity activity;
    private final ArrayList<File> files;
    private final ItemClickListener listener;

    public WhatsAppAdapter(Activity activity, ArrayList<File> files, ItemClickListener listener) {
        this.activity = activity;
        this.listener = listener;
        this.files = files;
    }

    @NonNull
    @Override
    public WhatsAppViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The layout is inflated with the activity as context, not attached until RecyclerView
        // adds it.
        View view = LayoutInflater.from(activity).inflate(R.layout.items_whatsapp_view, parent, false);
        return new WhatsAppViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull WhatsAppViewHolder holder, final int position) {
        final File file = files.get(position);
        // Visibility is set on every bind, so a recycled row never keeps the previous file's
        // button state. The suffix check is case-sensitive.
        holder.playButton.setVisibility(file.getAbsolutePath().endsWith(".mp4") ? View.VISIBLE : View.GONE);
        Glide.with(activity)
                .load(file.getAbsolutePath())
                .into(holder.thumbnail);
        // The File is captured at bind time, so the button opens the file this row was bound to.
        holder.playButton.setOnClickListener(v -> openFile(file, v));
        // The listener must be non-null, since it is called without a check.
        holder.itemView.setOnClickListener(v -> notifyItemSelected(position, file, v));
    }

    private void openFile(File file, View v) {
        if (activity != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri = FileProvider.getUriForFile(activity,
                    activity.getPackageName() + ".provider", file);
            intent.setDataAndType(uri, "video/*");
            // Lets the receiving app read the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(intent);
        }
    }

    private void notifyItemSelected(int position, File file, View v) {
        listener.onItemClicked(position, file);
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so onBindViewHolder never indexes into it.
        if (files == null) {
            return 0;
        } else {
            return files.size();
        }
    }

    public interface ItemClickListener {
        void onItemClicked(int position, File file);
    }

    public static class WhatsAppViewHolder extends RecyclerView.ViewHolder {
        private final ImageView thumbnail;
        private final ImageView playButton;

        public WhatsAppViewHolder(@NonNull View view) {
            super(view);
            thumbnail = view.findViewById(R.id.iv_image);
            playButton = view.findViewById(R.id.iv_play);
        }
    }
}
