/*
 * Video entry filled by Gson from the search and category-video answers. It has only getters and
 * is Serializable, so it can go into an Intent or Bundle.
 */
package app.model;

import java.io.Serializable;

/**
 * A video of the search answers.
 */
public class SearchItem implements Serializable {
    private String title;
    private String imageUrl;
    private String videoUrl;

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }
}
