// Stand-in for OneSignal's OSNotificationOpenedResult (not served): the action taken and the opened notification.
package com.onesignal;

import org.json.JSONObject;

public final class v1_2 {
    private final Action action;
    private final Notification notification;

    public v1_2(String actionType, String launchUrl, JSONObject additionalData) {
        this.action = new Action(actionType);
        this.notification = new Notification(launchUrl, additionalData);
    }

    public Action d() {
        return action;
    }

    public Notification e() {
        return notification;
    }

    public static final class Action {
        private final String type;

        Action(String type) {
            this.type = type;
        }

        public String a() {
            return type;
        }
    }

    public static final class Notification {
        private final String launchUrl;
        private final JSONObject additionalData;

        Notification(String launchUrl, JSONObject additionalData) {
            this.launchUrl = launchUrl;
            this.additionalData = additionalData;
        }

        public String g() {
            return launchUrl;
        }

        public JSONObject d() {
            return additionalData;
        }
    }
}
