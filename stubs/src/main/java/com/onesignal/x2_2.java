// Stand-in for the OneSignal SDK (not served; needs the vendor's servers): notificationOpened is where an opened notification reaches the handler.
package com.onesignal;

import android.content.Context;

public final class x2_2 {
    public interface d0_2 {
        void a(v1_2 result);
    }

    private static d0_2 openedHandler;

    // Init with context.
    public static void L0(Context context) {
    }

    // Set app id.
    public static void B1(String appId) {
    }

    // Set notification-opened handler.
    public static void E1(d0_2 handler) {
        openedHandler = handler;
    }

    // Called by the host (the SDK's delivery path) when the user opens a notification.
    public static void notificationOpened(v1_2 result) {
        if (openedHandler != null) {
            openedHandler.a(result);
        }
    }
}
