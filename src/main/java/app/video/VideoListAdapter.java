package app.video;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.lantadex.AdsUtils.AdManager;
import com.lantadex.R;
import com.lantadex.utils.AppPreferences;

import java.util.ArrayList;
import java.util.List;

import models.VideoItem;
import com.bumptech.glide.request.RequestOptions;

/**
 * Staggered grid of video thumbnails with full-width native ad cells mixed in. It can be filtered
 * by title.
 */
public class VideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    public int adViewType = 2;
    public int videoViewType = 1;
    Activity activity;
    List<VideoItem> items = new ArrayList<>();
    List<VideoItem> originalItems = new ArrayList<>();
    public VideoItemListener listener;

    public VideoListAdapter(Activity activity, List<VideoItem> videoItems) {
        this.activity = activity;
        // items refers to the caller's list. originalItems is a snapshot taken here or in
        // updateItems, and filtering searches it.
        this.items = videoItems;
        this.originalItems = new ArrayList<>(videoItems);
    }


    /**
     * Ad cells come on top of the videos, so every video keeps a cell: ads sit at each multiple of
     * the interval that has a video after it.
     */
    @Override
    public int getItemCount() {
        int n = adInterval();
        return n > 1 && items.size() > 1 ? items.size() + (items.size() - 2) / (n - 1) : items.size();
    }

    /** The index in items of the video at a video cell: the cell less the ad cells before it. */
    private int itemIndex(int p) {
        int n = adInterval();
        return n > 1 ? p - (p - 1) / n : p;
    }

    private int adInterval() {
        return AppPreferences.getInstance(activity).getIntOrZero("native_ad_click");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewholder;
        View view = null;
        // Ad cells span every column of a staggered grid, so an ad never sits beside a thumbnail.
        if (viewType == adViewType) {
            view = LayoutInflater.from(activity).inflate(R.layout.ad_view, parent, false);
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams sgLayoutParams = (StaggeredGridLayoutManager.LayoutParams) layoutParams;
                sgLayoutParams.setFullSpan(true);
            }
            viewholder = new AdViewHolder(view);
        } else {
            view = LayoutInflater.from(activity).inflate(R.layout.item_video_list, parent, false);
            viewholder = new VideoViewHolder(view);
        }

        return viewholder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof VideoViewHolder) {
            final VideoViewHolder h = (VideoViewHolder) holder;
            // The listener hears the video's index in items, not the cell's.
            final int index = itemIndex(position);
            final VideoItem item = items.get(index);
            Glide.with(activity).load(item.getImageUrl()).apply(RequestOptions.placeholderOf(R.drawable.bg_card)).into(h.imageView);

            h.itemView.setOnClickListener(view -> onItemClick(index, item, view));
        } else if (holder instanceof AdViewHolder) {
            // A new AdManager and a new native ad load are made on every bind of an ad cell.
            AdManager adManager = new AdManager(activity);
            adManager.loadNativeAd(((AdViewHolder) holder).adContainer);
        }
    }

    private void onItemClick(int position, VideoItem item, View view) {
        listener.onItemClick(position, item, view);
    }

    public void setListener(VideoItemListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int p) {
        // Positions 0 and 1 are never ads. After that, every multiple of the stored value is an
        // ad. For example, with 5 the ads are at positions 5, 10 and 15. A stored value of 0 or 1
        // puts no ads.
        if (p!=0&&p!=1&&adInterval()>1&&p%adInterval()==0){
            return adViewType;
        }else {
            return videoViewType;
        }
    }

    /**
     * Replaces the shown list and the snapshot that the next filter searches.
     */
    public void updateItems(ArrayList<VideoItem> videoItems) {
        this.items = videoItems;
        this.originalItems = new ArrayList<>(videoItems);
        notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                String query = constraint.toString();
                List<VideoItem> filteredVideos = new ArrayList<>();

                // An empty query returns the whole snapshot. publishResults copies it, so items
                // never refers to originalItems.
                if (query.isEmpty()) {
                    filteredVideos = originalItems;
                } else {
                    for (VideoItem video : originalItems) {
                        // Case-insensitive substring match on the title.
                        if (video.getTitle().toLowerCase().contains(query.toLowerCase())) {
                            filteredVideos.add(video);
                        }
                    }
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredVideos;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The cast holds because performFiltering always returns an ArrayList, either the
                // snapshot or a new list.
                ArrayList<VideoItem> resultsList = (ArrayList<VideoItem>)results.values;

                items = new ArrayList<>();
                items.addAll(resultsList);
                VideoListAdapter.this.notifyDataSetChanged();
            }
        };
    }

    public interface VideoItemListener {
        void onItemClick(int position, VideoItem data, View view);
    }

    public static class VideoViewHolder extends RecyclerView.ViewHolder {
        private final ImageView imageView;

        public VideoViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_image);
        }
    }

    public static class AdViewHolder extends RecyclerView.ViewHolder {
        public final FrameLayout adContainer;

        public AdViewHolder(View view) {
            super(view);
            adContainer = view.findViewById(R.id.fl_adplaceholder);
        }
    }
}
