// Stand-in for the OneSignal SDK (not served; needs the vendor's servers): notificationOpened is where an opened notification reaches the handler.
package com.onesignal;

import android.content.Context;

public final class OneSignal {
    public interface OSNotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenedResult result);
    }

    private static OSNotificationOpenedHandler openedHandler;

    public static void initWithContext(Context context) {
    }

    public static void setAppId(String appId) {
    }

    public static void setNotificationOpenedHandler(OSNotificationOpenedHandler handler) {
        openedHandler = handler;
    }

    // Called by the host (the SDK's delivery path) when the user opens a notification.
    public static void notificationOpened(OSNotificationOpenedResult result) {
        if (openedHandler != null) {
            openedHandler.notificationOpened(result);
        }
    }
}
