package tb;

import java.util.ArrayList;

import app.model.SearchItem;

public class SearchResponse {
    private ArrayList<SearchItem> videos;

    public ArrayList<SearchItem> getVideos() {
        return videos;
    }
}
