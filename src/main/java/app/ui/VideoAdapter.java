/*
 * Lists SearchItem videos, with null entries shown as ad rows. Binding cleans up each title and
 * loads the thumbnail with Picasso. A tap, when online, stores the item in
 * AppConfigHolder.currentVideo and opens VideoPreviewActivity. Filtering reads the allVideos
 * snapshot but clears and refills the videos list in place. That list is the object given to the
 * constructor or setVideos, so the caller's list changes as well.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lantadex.AdsUtils.AdManager;
import com.lantadex.R;
import com.lantadex.activity.VideoPreviewActivity;
import com.lantadex.utils.NetworkUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collection;

import app.data.AppConfigHolder;
import app.model.SearchItem;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> implements Filterable {
    /**
     * The list shown. It is the caller's object, and filtering overwrites its contents.
     */
    ArrayList<SearchItem> videos = new ArrayList<>();
    ArrayList<SearchItem> allVideos = new ArrayList<>();
    private final Activity activity;

    public VideoAdapter(Activity activity, ArrayList<SearchItem> videos) {
        this.activity = activity;
        this.videos = videos;
        // This copy is separate from videos, so clearing videos during filtering leaves the full
        // set here.
        allVideos = new ArrayList<>(this.videos);
    }

    @NonNull
    @Override
    public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // Ad rows keep the layout's own params. Nothing here sets a full span.
        if (viewType == 0) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_view, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video, parent, false);
        }
        return new VideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VideoViewHolder holder, final int position) {
        int viewType = holder.getItemViewType();
        if (viewType == 0) {
            final AdManager adManager = new AdManager(activity);
            adManager.loadNativeAd(holder.adPlaceholder);
        } else if (viewType == 1) {
            // Every non-null item must have a non-null title, or trim() throws here. The cleanup
            // steps match ImageAdapter's, and "ram_bhakti_v2" ends as "ram bhakti ".
            String name = videos.get(position).getTitle().trim();
            name = name.replaceAll("[0-9]", "");
            name = name.replace("_", " ");
            name = name.replace("boo", "");
            name = NetworkUtils.cleanName(name).trim();
            String stripName = stripSuffix(name, 1);
            // The text is always set, even when empty, so a recycled row drops its old title.
            holder.nameText.setText(stripName);
            // A null URL is replaced with an empty string before it goes to Picasso.
            String imageUrl = (videos.get(position).getImageUrl() != null) ? videos.get(position).getImageUrl() : "";
            Picasso.get()
                    .load(imageUrl)
                    .placeholder(R.drawable.bg_card)
                    .into(holder.thumbnail);
            // Only the thumbnail is clickable. The position is captured at bind time.
            holder.thumbnail.setOnClickListener(v -> openVideoPreview(position, v));
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setVideos(ArrayList<SearchItem> videos) {
        this.videos = videos;
        // The snapshot is copied from the new list, which later filtering will clear and refill.
        allVideos = new ArrayList<>(videos);
        notifyDataSetChanged();
    }

    private void openVideoPreview(int pos, View v) {
        // Offline, only a toast is shown and nothing is opened.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            Toast.makeText(activity, "Please Connect to Internet.", Toast.LENGTH_SHORT).show();
        } else {
            if (videos.get(pos) != null) {
                // The chosen item is stored in a shared static field before the activity starts.
                AppConfigHolder.currentVideo = videos.get(pos);
                activity.startActivity(new Intent(activity, VideoPreviewActivity.class)
                        .putExtra("mdata", videos)
                        .putExtra("position", pos));
            } else
                Toast.makeText(activity, "Something went wrong! please check internet connection.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                ArrayList<SearchItem> movieSearchModels = new ArrayList<>();
                // An empty query returns the full snapshot, including null ad entries.
                if (charString.isEmpty()) {
                    movieSearchModels.addAll(allVideos);
                } else {
                    for (SearchItem movieSearchModel : allVideos) {
                        // Ad rows are left out; every video needs a non-null title, and matching
                        // is a lowercase substring test.
                        if (movieSearchModel != null && movieSearchModel.getTitle().toLowerCase().contains(charString.toLowerCase())) {
                            movieSearchModels.add(movieSearchModel);
                        }
                    }
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = movieSearchModels;
                return filterResults;
            }

            @SuppressLint("NotifyDataSetChanged")
            @Override
            protected void publishResults(CharSequence sequence, FilterResults filterResults) {
                // Clearing happens in place before the copy. filterResults.values is a separate
                // list built from allVideos, so it survives the clear.
                videos.clear();
                videos.addAll(((Collection) filterResults.values));
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public int getItemViewType(int position) {
        // null entries are ad rows (type 0), and all others are video rows (type 1).
        if (videos.get(position) != null) {
            return 1;
        }
        return 0;
    }

    public static class VideoViewHolder extends RecyclerView.ViewHolder {
        private final ImageView thumbnail;
        private final TextView nameText;
        private final FrameLayout adPlaceholder;

        public VideoViewHolder(@NonNull View view) {
            super(view);
            thumbnail = view.findViewById(R.id.video_thumb);
            nameText = view.findViewById(R.id.video_name);
            adPlaceholder = view.findViewById(R.id.fl_adplaceholder);
        }
    }

    // Drops the last count characters when the last word is "v".
    public static String stripSuffix(String s, int count) {
        // A null or empty string is returned unchanged.
        if (s != null && !s.isEmpty()) {
            // With count 1, "ram bhakti v" becomes "ram bhakti ", and a lone "v" becomes ""
            // because lastIndexOf(" ") + 1 is 0 and the whole string is the last word.
            String trimmed = s.substring(0, s.length() - count);
            String lastWord = s.substring(s.lastIndexOf(" ") + 1).trim();
            if (lastWord.equalsIgnoreCase("v"))
                return trimmed;
        }
        return s;
    }
}
