/*
 * Shows ImageItem entries in a grid, with null entries turned into full-width ad rows. Binding
 * cleans up the title and loads the thumbnail with Picasso. A tap, when online, stores the item in
 * AppConfigHolder.currentImage and opens ImagePreviewActivity with the current list and index.
 * getFilter matches against the allImages snapshot and swaps in a new list. setImages resets both
 * the shown list and the snapshot.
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
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.lantadex.AdsUtils.AdManager;
import com.lantadex.R;
import com.lantadex.utils.NetworkUtils;
import com.lantadex.workingView.ImagePreviewActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collection;

import app.data.AppConfigHolder;
import app.model.ImageItem;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> implements Filterable {
    /**
     * The list shown. After any filter run it is a fresh list, separate from the caller's.
     */
    ArrayList<ImageItem> images = new ArrayList<>();
    /**
     * Filtering searches this copy of the list last given to the constructor or setImages.
     */
    ArrayList<ImageItem> allImages = new ArrayList<>();
    private final Activity activity;

    public ImageAdapter(Activity activity, ArrayList<ImageItem> images) {
        this.activity = activity;
        this.images = images;
        // This copy keeps the full set, so a later empty query can bring every item back.
        allImages = new ArrayList<>(this.images);
    }

    @Override
    public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == 0) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_view, parent, false);
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // When the parent uses a StaggeredGridLayoutManager, the inflated view carries its
            // LayoutParams. Full span then stretches the ad row across all columns.
            if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams staggeredGridLayoutParams =
                        (StaggeredGridLayoutManager.LayoutParams) layoutParams;
                staggeredGridLayoutParams.setFullSpan(true);
            }
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_images, parent, false);
        }
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, final int position) {
        int viewType = holder.getItemViewType();
        if (viewType == 0) {
            // Ad rows request an ad on every bind, whatever the network state.
            final AdManager adManager = new AdManager(activity);
            adManager.loadNativeAd(holder.adPlaceholder);
        } else if (viewType == 1) {
            // Title cleanup for display. Example: "ram_bhakti_v2" loses digits and underscores to
            // become "ram bhakti v" before cleanName and trimSuffix. "boo" is cut anywhere, so
            // "bamboo" becomes "bam". The text is cleared first, so a recycled row never keeps the
            // previous item's title.
            holder.nameText.setText("");
            if (images.get(position).getTitle() != null) {
                String name = images.get(position).getTitle().trim();
                if (name != null) {
                    name = name.replaceAll("[0-9]", "");
                    name = name.replace("_", " ");
                    name = name.replace("boo", "");
                    name = NetworkUtils.cleanName(name).trim();
                    // With count 1, the cleaned "ram bhakti v" becomes "ram bhakti ".
                    String stripName = trimSuffix(name, 1);
                    // An empty cleaned name skips setText, leaving the row's text empty.
                    if (stripName != null && stripName.length() > 0) {
                        holder.nameText.setText(stripName);
                    }
                }
            }
            // A null URL is replaced with an empty string before it goes to Picasso.
            String imageUrl = (images.get(position).getImageUrl() != null) ? images.get(position).getImageUrl() : "";
            Picasso.get()
                    .load(imageUrl)
                    .placeholder(R.drawable.bg_card)
                    .into(holder.thumbnail);
            // Only the thumbnail is clickable. The position is captured at bind time.
            holder.thumbnail.setOnClickListener(v -> openImage(position, v));
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setImages(ArrayList<ImageItem> images) {
        this.images = images;
        // The snapshot is a new copy, while the shown list is the caller's own object until the
        // next filter run.
        allImages = new ArrayList<>(images);
        notifyDataSetChanged();
    }

    private void openImage(int pos, View v) {
        // Offline, only a toast is shown and nothing is opened.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            Toast.makeText(activity, "Please Connect to Internet.", Toast.LENGTH_SHORT).show();
        } else {
            if (images.get(pos) != null) {
                // The chosen item is stored in a shared static field before the activity starts.
                AppConfigHolder.currentImage = images.get(pos);
                activity.startActivity(new Intent(activity, ImagePreviewActivity.class)
                        .putExtra("mdata", images)
                        .putExtra("position", pos));
            } else
                Toast.makeText(activity, "Something went wrong! please check internet connection.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                ArrayList<ImageItem> movieSearchModels = new ArrayList<>();
                // An empty query returns the whole snapshot, including null ad entries, so ad rows
                // come back. A non-empty query drops them.
                if (charString == null || charString.isEmpty()) {
                    movieSearchModels.addAll(allImages);
                } else {
                    for (ImageItem movieSearchModel : allImages) {
                        // Ad rows and untitled items never match a non-empty query; matching is a
                        // lowercase substring test, so "ram" finds "Jai Shri Ram".
                        if (movieSearchModel != null && movieSearchModel.getTitle() != null && movieSearchModel.getTitle().length() > 0) {
                            if (movieSearchModel.getTitle().toLowerCase().contains(charString.toLowerCase())) {
                                movieSearchModels.add(movieSearchModel);
                            }
                        }
                    }
                }

                FilterResults filterResults = new FilterResults();
                // values always holds a list, and it may be empty.
                filterResults.values = movieSearchModels;
                return filterResults;
            }

            @SuppressLint("NotifyDataSetChanged")
            @Override
            protected void publishResults(CharSequence sequence, FilterResults filterResults) {
                // A fresh list replaces images, so neither allImages nor the caller's list is
                // changed.
                if (filterResults != null) {
                    if (filterResults.values != null) {
                        images = new ArrayList<>();
                        Collection movieSearchModels = (Collection) filterResults.values;
                        if (movieSearchModels != null) {
                            images.addAll(movieSearchModels);
                        }
                        notifyDataSetChanged();
                    }

                }
            }
        };
    }

    @Override
    public int getItemViewType(int position) {
        // null entries are ad rows (type 0). Any item, with or without a title, is type 1.
        if (images.get(position) != null) {
            return 1;
        }
        return 0;
    }

    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        private final ImageView thumbnail;
        private final TextView nameText;
        private final FrameLayout adPlaceholder;

        /**
         * Each id missing from the inflated ad or item layout leaves its field null, so every row
         * type uses only its own fields.
         */
        public ImageViewHolder(@NonNull View view) {
            super(view);
            thumbnail = view.findViewById(R.id.image_thumb);
            nameText = view.findViewById(R.id.image_name);
            adPlaceholder = view.findViewById(R.id.fl_adplaceholder);
        }
    }

    // Drops the last count characters when the last word is "v".
    public static String trimSuffix(String s, int count) {
        // A null or empty string is returned unchanged.
        if (s != null && !s.isEmpty()) {
            // Worked example with count 1: "ram bhakti v" gives "ram bhakti " with its trailing
            // space kept. A lone "v" has no space, so lastIndexOf gives -1, the last word is the
            // whole string, and the result is "".
            String trimmed = s.substring(0, s.length() - count);
            String lastWord = s.substring(s.lastIndexOf(" ") + 1).trim();
            if (lastWord.equalsIgnoreCase("v"))
                return trimmed;
        }
        return s;
    }
}
