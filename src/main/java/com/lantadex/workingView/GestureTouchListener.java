/*
 * Attaches to one video's player view and feeds every touch into a gesture detector, whose
 * listener reads this object's fields. playVideoAt creates a new instance on each call, capturing
 * that page's player, item, layout and adapter position.
 */
package com.lantadex.workingView;

import models.VideoItem;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.exoplayer2.SimpleExoPlayer;

class GestureTouchListener implements View.OnTouchListener {
    final VideoStatusListActivity host;
    final SimpleExoPlayer player;
    final VideoItem item;
    final RelativeLayout layout;
    final int position;

    private final GestureDetector gestureDetector;

    GestureTouchListener(VideoStatusListActivity host, SimpleExoPlayer player, VideoItem item, RelativeLayout layout, int position) {
        this.host = host;
        this.player = player;
        this.item = item;
        this.layout = layout;
        this.position = position;
        gestureDetector = new GestureDetector(host.activity, new GestureEventListener(this));
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        // Returns true for every event so the view keeps receiving the rest of the gesture, which
        // double-tap detection needs.
        return true;
    }
}
