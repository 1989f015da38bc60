/*
 * Builds an AlertDialog from a builder's settings: the title text and colour go on an inflated
 * layout, and Submit reads the RatingBar. The constructor reads title and colour at once, while
 * submit later reads the threshold and URL from the same builder. So the builder must be fully set
 * before build().
 */
package com.lantadex.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lantadex.R;
import com.lantadex.utils.AppPreferences;

/**
 * Five-star rating prompt; a given rating marks "isAppRated", one at or above the threshold
 * opens the store URL.
 */
public class RatingDialog extends AlertDialog {
    private final RatingBar ratingBar;

    private RatingDialog(RatingDialogBuilder b) {
        super(b.context);
        View layout = LayoutInflater.from(b.context).inflate(R.layout.dialog_rating, null);
        TextView title = layout.findViewById(R.id.rating_title);
        title.setText(b.title);
        // textColor must be a colour resource id. The unset default 0 is not one, and getColor
        // throws for it.
        title.setTextColor(ContextCompat.getColor(b.context, b.textColor));
        ratingBar = layout.findViewById(R.id.rating_bar);
        setView(layout);
        // AlertDialog buttons dismiss the dialog after their listener runs, so Submit closes it
        // too.
        setButton(BUTTON_POSITIVE, "Submit", (d, w) -> submit(b));
        setButton(BUTTON_NEGATIVE, "Later", (d, w) -> dismiss());
    }

    private void submit(RatingDialogBuilder b) {
        float rating = ratingBar.getRating();
        // A rating of zero, meaning no star chosen, records nothing and opens nothing.
        if (rating > 0) {
            AppPreferences.getInstance(b.context).setBoolean("isAppRated", true);
            // Example with threshold 4: a rating of 3.5 only marks the app rated, while 4.0 also
            // opens the URL. With the threshold left at 0, any non-zero rating opens it.
            if (rating >= b.threshold) {
                b.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(b.playStoreUrl)));
            }
        }
    }

    /**
     * Setters return the builder for chaining. Fields never set keep Java defaults, null or 0.
     */
    public static class RatingDialogBuilder {
        private final Context context;
        private String title;
        private int textColor;
        private String playStoreUrl;
        private int threshold;

        public RatingDialogBuilder(Context context) {
            this.context = context;
        }

        public RatingDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public RatingDialogBuilder setTextColor(int colorRes) {
            this.textColor = colorRes;
            return this;
        }

        public RatingDialogBuilder setPlayStoreUrl(String url) {
            this.playStoreUrl = url;
            return this;
        }

        public RatingDialogBuilder setThreshold(int threshold) {
            this.threshold = threshold;
            return this;
        }

        public RatingDialog build() {
            return new RatingDialog(this);
        }
    }
}
