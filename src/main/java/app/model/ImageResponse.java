/*
 * Gson target of getCatImages' answer; images stays null when the JSON has no 'images' array.
 */
package app.model;

import java.util.ArrayList;

public class ImageResponse {
    private ArrayList<ImageItem> images;

    public ArrayList<ImageItem> getImages() {
        return images;
    }
}
