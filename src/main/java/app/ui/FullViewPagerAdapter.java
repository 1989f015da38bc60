/*
 * Pages through a list of files, loading each page's image with Glide. Files ending in ".mp4" show
 * a play button that hands a FileProvider URI to an external video viewer. getItemPosition returns
 * POSITION_NONE, so notifyDataSetChanged rebuilds every page. saveState returns null, so there is
 * nothing to restore.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.lantadex.R;
import com.lantadex.activity.FullViewActivity;

import java.io.File;
import java.util.ArrayList;

public class FullViewPagerAdapter extends PagerAdapter {
    private final Activity activity;
    private final ArrayList<File> files;
    FullViewActivity fullViewActivity;
    private final LayoutInflater inflater;

    public FullViewPagerAdapter(Activity activity, ArrayList<File> files, FullViewActivity fullViewActivity) {
        this.activity = activity;
        this.files = files;
        this.fullViewActivity = fullViewActivity;
        this.inflater = LayoutInflater.from(this.activity);
    }

    @NonNull
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // The view is inflated without attaching, then added to the container by hand a few lines
        // down.
        View view = inflater.inflate(R.layout.item_image_status_view, container, false);
        ImageView fullViewImage = view.findViewById(R.id.im_fullViewImage);
        ImageView videoFullPlayView = view.findViewById(R.id.im_vpPlay);

        Glide.with(activity)
                .load(files.get(position).getPath())
                .into(fullViewImage);
        // Inserting at index 0 puts the page view first among the container's children.
        container.addView(view, 0);

        // The suffix check is case-sensitive: "clip.mp4" gets the play button, "clip.MP4" does
        // not.
        if (files.get(position).getAbsolutePath().endsWith(".mp4")) {
            videoFullPlayView.setVisibility(View.VISIBLE);
        } else {
            videoFullPlayView.setVisibility(View.GONE);
        }
        // The listener is set on every page. A GONE button is not drawn and gets no taps, so image
        // pages never reach openVideo.
        videoFullPlayView.setOnClickListener(v -> openVideo(position, v));
        return view;
    }

    private void openVideo(int position, View view) {
        if (activity != null) {
            File file = files.get(position);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The authority is the package name plus ".provider". It must match a FileProvider
            // declared in the manifest, or getUriForFile throws IllegalArgumentException.
            Uri uri = FileProvider.getUriForFile(activity,
                    activity.getPackageName() + ".provider", file);
            intent.setDataAndType(uri, "video/*");
            // Lets the receiving app read the content URI without holding storage permission.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(intent);
        }
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object view) {
        // The object is the page View returned by instantiateItem, so the cast holds.
        container.removeView((View) view);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Pages are matched by identity, because instantiateItem returns the view itself as the
        // key.
        return view.equals(object);
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public int getCount() {
        return files.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Every page is reported as gone, so after notifyDataSetChanged the pager destroys and
        // re-creates them all, and list changes appear.
        return POSITION_NONE;
    }
}
