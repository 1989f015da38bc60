/*
 * Binds a list of video items into full-size RecyclerView cells that show like, download and share
 * counts and a like toggle. Every tap on a cell's controls is passed to one HomeItemListener with
 * the cell position, the item and the tapped view. openWithAd reads a stored ADS_ENABLE flag and
 * may show an interstitial ad before a MediaActionHandler is created for the item. The
 * interstitialAd field holds the loaded ad from its load until it closes or fails.
 */
package app.video;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lantadex.R;
import com.lantadex.like.LikeButton;
import com.lantadex.utils.AppPreferences;
import com.lantadex.utils.MediaActionHandler;
import com.lantadex.utils.NetworkUtils;

import java.util.ArrayList;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import listeners.OnLikeListener;
import models.VideoItem;

public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.HomeViewHolder> {
    /**
     * The caller's list itself is kept, not a copy, so changes to it appear after a notify call.
     */
    final private  ArrayList<VideoItem> items;
    private final HomeItemListener listener;
    private final Activity activity;
    /**
     * Set by the load callback and set back to null on load failure, dismissal or show failure.
     */
    private InterstitialAd interstitialAd;

    public HomeAdapter(Activity activity, ArrayList<VideoItem> items, HomeItemListener listener) {
        this.activity = activity;
        this.items = items;
        this.listener = listener;
    }


    @Override
    public void onBindViewHolder(HomeViewHolder h, int p) {
        // The holder is not returned to RecyclerView's pool, so a cell that scrolls away is
        // dropped rather than rebound to another position.
        h.setIsRecyclable(false);

        final VideoItem item = items.get(p);
        // Each count is passed through NetworkUtils.formatCount before it is shown.
        h.likesCount.setText(NetworkUtils.formatCount(item.getLikeCount()));
        h.downloadCount.setText(NetworkUtils.formatCount(item.getDownloadCount()));
        h.shareCount.setText(NetworkUtils.formatCount(item.getShareCount()));
        h.whatsappButton.setOnClickListener((view) -> onItemClicked(item, view));
        // An exception from setLiked or bindListeners is caught and not rethrown, so any listeners
        // after the throwing call stay unset for this cell.
        try {
            h.likeButton.setLiked(item.liked);
            h.bindListeners(p, item, listener);
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    @NonNull
    @Override
    public HomeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With a null root the layout's own root parameters are not applied, so the next line
        // gives every cell MATCH_PARENT in both directions.
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home1, null);
        root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new HomeViewHolder(root);
    }

    private void onItemClicked(VideoItem item, View view) {
        openWithAd(item);
    }

    /**
     * Show Ad first, then call a method when onDismiss
     * **/
    public void openWithAd(VideoItem item) {
        // Every path ends by creating a MediaActionHandler for the same item: load failure, ad
        // dismissal, show failure, or ads switched off.
        if (AppPreferences.getInstance(activity).getBoolean("ADS_ENABLE")) {
            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(activity, activity.getString(R.string.full_screen_ad_id), adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            // Handle the error
                            interstitialAd = null;
                            // With no ad to show, the media opens right away.
                            new MediaActionHandler(activity, item.videoUrl, 1, 2, item.videoId);
                        }

                        @Override
                        public void onAdLoaded(InterstitialAd ad) {
                            // The ad is shown before its full-screen callback is attached on the
                            // line below.
                            interstitialAd = ad;
                            if (interstitialAd != null) {
                                interstitialAd.show(activity);
                            }
                            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    // Open the media once the ad is done
                                    interstitialAd = null;
                                    // The media opens only once the user closes the ad, not when
                                    // it first appears.
                                    new MediaActionHandler(activity, item.videoUrl, 1, 2, item.videoId);
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    // Called when fullscreen content failed to show: the media
                                    // opens all the same.
                                    interstitialAd = null;
                                    new MediaActionHandler(activity, item.videoUrl, 1, 2, item.videoId);
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                }
                            });
                        }
                    }
            );
        }else {
            // Ads switched off: the media opens at once, with no ad request.
            new MediaActionHandler(activity, item.videoUrl, 1, 2, item.videoId);
        }
    }

    @Override
    public int getItemCount() {
        // One cell per item; this adapter adds no extra cells.
        return items.size();
    }

    /**
     * A single callback serves every control, so the receiver tells taps apart by the view it is
     * given.
     */
    public interface HomeItemListener {
        void onItemClick(int position, VideoItem data, View view);
    }


    public class HomeViewHolder extends RecyclerView.ViewHolder {
        TextView likesCount, downloadCount, shareCount;
        LikeButton likeButton;
        ImageView shareButton, downloadButton, likeIcon, moreButton, whatsappButton;

        /**
         * All child views are looked up once here. Any id missing from the layout leaves its field
         * null, and bindListeners would then throw.
         */
        public HomeViewHolder(@NonNull View itemView) {
            super(itemView);
            shareButton = itemView.findViewById(R.id.share);
            downloadButton = itemView.findViewById(R.id.download);
            likeIcon = itemView.findViewById(R.id.like);
            shareCount = itemView.findViewById(R.id.share_count);
            likesCount = itemView.findViewById(R.id.likes_count);
            downloadCount = itemView.findViewById(R.id.download_count);
            moreButton = itemView.findViewById(R.id.more);
            whatsappButton = itemView.findViewById(R.id.wpDownload);
            likeButton = itemView.findViewById(R.id.like_button);
        }

        /**
         * These static helpers differ only in name; each forwards its arguments unchanged to the
         * listener.
         */
        private static void onRootClick(HomeItemListener l, int p, VideoItem i, View v) {
            l.onItemClick(p,i,v);
        }
        private static void onLikeIconClick(HomeItemListener l, int p, VideoItem i, View v) {
            l.onItemClick(p,i,v);
        }
        private static void onDownloadClick(HomeItemListener l, int p, VideoItem i, View v) {
            l.onItemClick(p,i,v);
        }
        private static void onShareClick(HomeItemListener l, int p, VideoItem i, View v) {
            l.onItemClick(p,i,v);
        }
        private static void onMoreClick(HomeItemListener l, int p, VideoItem i, View v) {
            l.onItemClick(p,i,v);
        }
        private static void onWhatsappClick(HomeItemListener l, int p, VideoItem i, View v) {
            l.onItemClick(p,i,v);
        }

        /**
         * The position and item are captured when the cell is bound, and each tap reports those
         * values.
         */
        public void bindListeners(int p, VideoItem i, HomeItemListener l) {
            itemView.setOnClickListener(v -> onRootClick(l,p,i,v));
            likeIcon.setOnClickListener(v -> onLikeIconClick(l,p,i,v));
            // Liking and unliking both make the same call with the LikeButton as the view, so the
            // receiver must read the button's state to know which happened.
            likeButton.setOnLikeListener(new OnLikeListener() {
                @Override
                public void liked(LikeButton lb) {
                    l.onItemClick(p,i,lb);
                }

                @Override
                public void unLiked(LikeButton lb) {
                    l.onItemClick(p,i,lb);
                }
            });
            downloadButton.setOnClickListener(v -> onDownloadClick(l,p,i,v));
            shareButton.setOnClickListener(v -> onShareClick(l,p,i,v));
            moreButton.setOnClickListener(v -> onMoreClick(l,p,i,v));
            whatsappButton.setOnClickListener(v -> onWhatsappClick(l,p,i,v));
        }

    }
}
