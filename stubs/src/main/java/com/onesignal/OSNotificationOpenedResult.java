// Stand-in for OneSignal's OSNotificationOpenedResult (not served): the action taken and the opened notification.
package com.onesignal;

import org.json.JSONObject;

public final class OSNotificationOpenedResult {
    private final Action action;
    private final Notification notification;

    public OSNotificationOpenedResult(String actionType, String launchUrl, JSONObject additionalData) {
        this.action = new Action(actionType);
        this.notification = new Notification(launchUrl, additionalData);
    }

    public Action getAction() {
        return action;
    }

    public Notification getNotification() {
        return notification;
    }

    public static final class Action {
        private final String type;

        Action(String type) {
            this.type = type;
        }

        /**
         * Gives a plain string in this stub, where OneSignal's action type is an ActionType enum.
         */
        public String getType() {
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

        public String getLaunchURL() {
            return launchUrl;
        }

        public JSONObject getAdditionalData() {
            return additionalData;
        }
    }
}
