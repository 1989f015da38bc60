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
        // items refers to the caller's list. originalItems is a snapshot taken here, and filtering
        // always searches this snapshot.
        this.items = videoItems;
        this.originalItems = new ArrayList<>(videoItems);
    }


    @Override
    public int getItemCount() {
        return items.size();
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
            // getItemCount counts ad positions too, so the item at an ad's index is not bound.
            final VideoItem item = items.get(position);
            Glide.with(activity).load(item.getImageUrl()).apply(RequestOptions.placeholderOf(R.drawable.bg_card)).into(h.imageView);

            h.itemView.setOnClickListener(view -> onItemClick(position, item, view));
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
        // ad. For example, with 5 the ads are at positions 5, 10 and 15. A stored value of 0 makes
        // % throw ArithmeticException.
        if (p!=0&&p!=1&&p%AppPreferences.getInstance(activity).getIntOrZero("native_ad_click")==0){
            return adViewType;
        }else {
            return videoViewType;
        }
    }

    /**
     * Replaces only the shown list. originalItems keeps the constructor snapshot, so the next
     * filter searches that snapshot.
     */
    public void updateItems(ArrayList<VideoItem> videoItems) {
        this.items = videoItems;
        notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                String query = constraint.toString();
                List<VideoItem> filteredCategories = new ArrayList<>();

                // An empty query returns the whole snapshot. publishResults copies it, so items
                // never refers to originalItems.
                if (query.isEmpty()) {
                    filteredCategories = originalItems;
                } else {
                    for (VideoItem category : originalItems) {
                        // Case-insensitive substring match on the title.
                        if (category.getTitle().toLowerCase().contains(query.toLowerCase())) {
                            filteredCategories.add(category);
                        }
                    }
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredCategories;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                ArrayList<VideoItem> filteredList = new ArrayList<>();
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
