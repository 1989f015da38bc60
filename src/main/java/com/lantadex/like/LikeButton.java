/*
 * Image view that keeps a liked flag and swaps its drawable to match it. A click flips the flag,
 * then calls liked or unLiked on the listener, if one is set. setLiked changes the picture without
 * calling the listener, so callers can set the state from stored data silently.
 */
package com.lantadex.like;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.lantadex.R;

import listeners.OnLikeListener;

/**
 * Heart toggle: a tap flips the state and reports it to the OnLikeListener.
 */
public class LikeButton extends AppCompatImageView {
    private boolean liked;
    private OnLikeListener listener;

    public LikeButton(Context context) {
        this(context, null);
    }

    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Starts unliked, so the empty-star drawable shows before any state is set.
        setLiked(false);
        setOnClickListener(v -> toggle());
    }

    private void toggle() {
        // The state and picture change before the listener runs, so the listener is told the new
        // state.
        setLiked(!liked);
        if (listener != null) {
            if (liked) {
                listener.liked(this);
            } else {
                listener.unLiked(this);
            }
        }
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
        setImageResource(liked ? R.drawable.ic_like_fill : android.R.drawable.star_big_off);
    }

    public void setOnLikeListener(OnLikeListener listener) {
        this.listener = listener;
    }
}
