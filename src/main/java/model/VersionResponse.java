/*
 * All fields are private with getters only, so they are filled through reflection, as a JSON
 * mapper does. Every value, version code and ad view count included, is a string that callers must
 * parse themselves.
 */
package model;

import java.util.ArrayList;

/**
 * The version check's answer: status "1" and the latest version in the first data item.
 */
public class VersionResponse {
    private String status;
    private ArrayList<VersionItem> data;

    public String getStatus() {
        return status;
    }

    public ArrayList<VersionItem> getData() {
        return data;
    }

    public static class VersionItem {
        private String versionCode;
        private String title;
        private String description;
        private String appOpenAdViewCount;

        public String getVersionCode() {
            return versionCode;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getAppOpenAdViewCount() {
            return appOpenAdViewCount;
        }
    }
}
