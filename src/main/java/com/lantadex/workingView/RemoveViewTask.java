/*
 * Removes the like animation's image from the layout held by the listener; it runs on the main
 * thread shortly after the fade ends.
 */
package com.lantadex.workingView;

class RemoveViewTask implements Runnable {
    final LikeAnimationListener listener;
    RemoveViewTask(LikeAnimationListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.layout.removeView(listener.view);
    }
}
