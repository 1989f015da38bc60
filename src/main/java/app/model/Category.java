package app.model;

/**
 * A category: its name, the file name of its picture on the server and the picture's URL.
 */
public class Category {
    private String name;
    private String fileName;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFileName() {
        return fileName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
