/*
 * Turns gestures on one video's player view into playback and like actions, reading the player,
 * item, layout and position from the owning touch listener.
 */
package com.lantadex.workingView;

import android.view.GestureDetector;
import android.view.MotionEvent;

class GestureEventListener extends GestureDetector.SimpleOnGestureListener {

    final GestureTouchListener touchListener;

    GestureEventListener(GestureTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        // A double tap resumes playback if it was paused and always plays the like animation. A
        // like is sent only when the item is not yet liked; the local count is raised first and is
        // later overwritten by the server's reply.
        if (!touchListener.player.getPlayWhenReady()) {
            touchListener.host.player.setPlayWhenReady(true);
        }
        touchListener.host.showLikeAnimation(touchListener.item, touchListener.layout, e);
        if (!touchListener.item.liked) {
            touchListener.item.likes += 1;
            touchListener.host.addLike(touchListener.position, touchListener.item.videoId, touchListener.item, true);
        }

        return super.onDoubleTap(e);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        super.onFling(e1, e2, velocityX, velocityY);
        Math.abs(e1.getX() - e2.getX());
        // Returns true so the fling is reported as consumed.
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        super.onLongPress(e);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        super.onSingleTapUp(e);

        // A single tap toggles play and pause. It reads the state from this video's player and
        // writes to the activity's current player; these are the same object while this page is
        // the one playing.
        touchListener.host.player.setPlayWhenReady(!touchListener.player.getPlayWhenReady());
        return true;
    }
}
