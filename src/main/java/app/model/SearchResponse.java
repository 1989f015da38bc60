/*
 * Gson target of getSearchedVideo and getCatVideo; videos stays null when the JSON has no 'videos'
 * array.
 */
package app.model;

import java.util.ArrayList;

public class SearchResponse {
    private ArrayList<SearchItem> videos;

    public ArrayList<SearchItem> getVideos() {
        return videos;
    }
}
