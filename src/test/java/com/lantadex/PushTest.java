/*
 * Drives the Firebase messaging service directly under Robolectric and checks what it posts to the
 * shadowed NotificationManager. The first test sends a full JSON payload under the "data" key,
 * then a copy differing only in category, and reads the intent saved behind each notification; it
 * then checks that a new token lands in AppPreferences under "push_token". The second test shows
 * that a payload without "sound", or a map without "data", posts nothing, while a body-only
 * message is posted under the app name. Every check goes through only(), which requires exactly
 * one posted notification.
 */
package com.lantadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.lantadex.NotificationService.FirebaseMessagingService;
import com.lantadex.activity.MainActivity;
import com.lantadex.utils.AppPreferences;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final FirebaseMessagingService service = Robolectric.setupService(FirebaseMessagingService.class);
    private final NotificationManager manager = app.getSystemService(NotificationManager.class);

    /**
     * The tests derive their variants from this string with String.replace, so the substrings
     * "Devotional" and "\"sound\":1," must stay exactly as written or those variants would equal
     * the original.
     */
    private static final String FULL = "{\"message\":\"New bhakti video\",\"title\":\"Jai\",\"image\":\"\","
            + "\"catName\":\"Devotional\",\"contentType\":\"video\",\"timestamp\":\"1\","
            + "\"vibrate\":200,\"sound\":1,\"is_background\":false}";

    @Test
    public void dataPushPostsNotificationOpeningItsContentAndNewTokenIsStored() {
        service.onMessageReceived(new RemoteMessage(null, Map.of("data", FULL)));

        Notification posted = only();
        assertEquals("Jai", posted.extras.getString(Notification.EXTRA_TITLE));
        Intent open = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("Devotional", open.getStringExtra("category"));
        assertEquals("video", open.getStringExtra("contentType"));

        // only() still finds a single notification after the second post, so the new post replaces
        // the earlier one instead of adding to it, and its intent carries the new category.
        service.onMessageReceived(new RemoteMessage(null, Map.of("data", FULL.replace("Devotional", "Festival"))));
        assertEquals("Festival", shadowOf(only().contentIntent).getSavedIntent().getStringExtra("category"));

        service.onNewToken("token-42");
        assertEquals("token-42", AppPreferences.getInstance(app).getString("push_token"));
    }

    @Test
    public void badDataPostsNothingAndBodyOnlyPushPostsUnderAppName() {
        service.onMessageReceived(new RemoteMessage(null, Map.of("data", FULL.replace("\"sound\":1,", ""))));
        service.onMessageReceived(new RemoteMessage(null, Map.of("other", "x")));
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());

        service.onMessageReceived(new RemoteMessage("Hello", Map.of()));
        Notification posted = only();
        assertEquals(app.getString(R.string.app_name), posted.extras.getString(Notification.EXTRA_TITLE));
        // The expected text has one space on each side of the body, so this pins that exact
        // padding.
        assertEquals(" Hello ", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("", shadowOf(posted.contentIntent).getSavedIntent().getStringExtra("category"));
    }

    /**
     * Fails unless exactly one notification is posted and returns that one, so callers need not
     * check the count themselves.
     */
    private Notification only() {
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        return shadowOf(manager).getAllNotifications().get(0);
    }
}
