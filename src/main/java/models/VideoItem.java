/*
 * Mixes public fields with private ones behind getters. likes is reachable both directly and
 * through getLikeCount and setLikes, so both paths read and write the same count. Being
 * Serializable lets lists of these travel in intent extras, as the feed's "mdata" extra does.
 */
package models;

import java.io.Serializable;

/**
 * A status video of the server's video lists; the counters are updated from the counter URLs.
 */
public class VideoItem implements Serializable {
    public int videoId;
    public String videoUrl;
    public boolean liked;
    public int likes;
    private String title;
    private String imageUrl;
    private int downloads;
    private int shares;

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getLikeCount() {
        return likes;
    }

    public int getDownloadCount() {
        return downloads;
    }

    public int getShareCount() {
        return shares;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public void setDownloads(int downloads) {
        this.downloads = downloads;
    }

    public void setShares(int shares) {
        this.shares = shares;
    }
}
