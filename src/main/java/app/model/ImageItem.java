package app.model;

import java.io.Serializable;

/**
 * An image of the image answers.
 */
public class ImageItem implements Serializable {
    private String title;
    private String imageUrl;

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
