package app.data;

import app.model.ImageItem;
import app.model.SearchItem;

/**
 * The video and the image last chosen in a list, read by the preview screens.
 */
public class AppConfigHolder {
    public static SearchItem currentVideo;
    public static ImageItem currentImage;
}
