package listeners;

import com.lantadex.like.LikeButton;

/**
 * Hears a LikeButton's tap-toggles.
 */
public interface OnLikeListener {
    void liked(LikeButton b);

    void unLiked(LikeButton b);
}
