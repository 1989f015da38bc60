/*
 * Cleans up the temporary heart image made by showLikeAnimation. When its fade-out ends, a
 * RemoveViewTask is posted to the main looper to take the image out of its layout.
 */
package com.lantadex.workingView;

import android.os.Handler;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

class LikeAnimationListener implements Animation.AnimationListener {
    final VideoStatusListActivity activity;
    final RelativeLayout layout;
    final ImageView view;

    LikeAnimationListener(VideoStatusListActivity activity, RelativeLayout layout, ImageView view) {
        this.activity = activity;
        this.layout = layout;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // no content needed
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Removal runs 100 ms later on the activity's main looper, not inside this callback.
        new Handler(activity.getMainLooper()).postDelayed(
                new RemoveViewTask(this),
                100
        );
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // no content needed
    }
}
