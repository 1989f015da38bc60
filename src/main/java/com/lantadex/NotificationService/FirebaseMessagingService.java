/*
 * Turns incoming Firebase Cloud Messaging pushes into a system notification and stores refreshed
 * registration tokens. A notification payload is shown at once with the app name as title, while a
 * data payload is parsed as JSON by handlePushJson, which passes its message, title, image and
 * routing fields to showNotification. showNotification builds the notification, attaches a tap
 * intent that opens MainActivity with the category and content type as extras, creates the channel
 * on Android 8 and later, and posts it.
 */
package com.lantadex.NotificationService;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.Html;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.RemoteMessage;
import com.lantadex.KattarHindu;
import com.lantadex.R;
import com.lantadex.activity.MainActivity;
import com.lantadex.utils.AppPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public class FirebaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService {

    private static final String TAG = FirebaseMessagingService.class.getSimpleName();

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            String message = remoteMessage.getNotification().getBody();
            // Notification-only pushes carry no image or routing, so a tap opens MainActivity with
            // empty category and content type extras.
            showNotification(this, message, getString(R.string.app_name), "", "", "", "");
        }

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            try {
                // When a push carries both payloads both branches run, and since every post uses
                // id 0 the later replaces the earlier. Any failure while parsing here or inside
                // handlePushJson lands in the catch below.
                JSONObject data = new JSONObject(remoteMessage.getData().toString());
                handlePushJson(data);

            } catch (Exception e) {
                // A data payload that cannot be handled is ignored.
            }
        }

    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);

        saveFcmToken(token);
    }


    /**
     * Expects its fields nested under a "data" object. Each key is read with a throwing getter, so
     * one missing or mistyped key aborts the payload before anything is shown; the JSONException
     * is rethrown unchecked and ends in the caller's catch.
     */
    private void handlePushJson(JSONObject json) {
        String message = null;
        String timestamp = null;
        String title = null;

        String contentType = null, catName = null, is_background = null;
        String iconUrl = null;

        int vibrateIntervals = 200;
        int sound = 0;

        try {
            JSONObject data = json.getJSONObject("data");

            message = data.getString("message");
            title = data.getString("title");
            iconUrl = data.getString("image");
            catName = data.getString("catName");
            contentType = data.getString("contentType");
            timestamp = data.getString("timestamp");
            vibrateIntervals = data.getInt("vibrate");
            sound = data.getInt("sound");
            is_background = String.valueOf(data.getBoolean("is_background"));
            if (message != null && message.length() > 0) {
                showNotification(this, message, title, "", iconUrl, catName, contentType);
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * A null token is skipped, so the stored "push_token" keeps its previous value.
     */
    private void saveFcmToken(String fcmToken) {
        if (fcmToken != null)
            AppPreferences.getInstance(this).setString("push_token", fcmToken);
    }

    void showNotification(Context context, String notificationMessage, String title, String description,
                          String imageLink, String catName, String typeName) {
        Bitmap bitmapPicture = null;
        NotificationCompat.BigPictureStyle bigPicStyle = null;
        // Pads the text on both sides: with message "Hi" and the empty description both callers
        // pass, the text becomes " Hi  ".
        notificationMessage = " " + notificationMessage + " " + description;

        // Only an image link gives the expanded picture style, and the same bitmap serves as large
        // icon; without a link both stay null and the builder gets no style or large icon.
        if (imageLink != null && imageLink.length() > 0) {
            bitmapPicture = KattarHindu.loadBitmapFromUrl(imageLink);
            bigPicStyle = new NotificationCompat.BigPictureStyle();
            bigPicStyle.setSummaryText(Html.fromHtml(notificationMessage).toString());
            bigPicStyle.bigPicture(bitmapPicture);
        }

        // From Android 12 a mutability flag must be set explicitly. Each push updates the extras of
        // the one pending intent.
        int pendingIntentFlags;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntentFlags = PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT;
        } else {
            pendingIntentFlags = PendingIntent.FLAG_UPDATE_CURRENT;
        }
        Intent i = new Intent(context, MainActivity.class);
        i.putExtra("category", catName);
        i.putExtra("contentType", typeName);
        // CLEAR_TOP removes any activities above an existing MainActivity in the task when the
        // notification is tapped.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, i, pendingIntentFlags);
        // The app name is both channel id and channel name, so the builder and the channel created
        // below must use the same value.
        String NOTIFICATION_CHANNEL_ID = context.getString(R.string.app_name);
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
                        .setSmallIcon(R.mipmap.ic_kattar_hindu_round)
                        .setContentTitle(title)
                        .setContentText(notificationMessage)
                        .setLargeIcon(bitmapPicture)
                        .setAutoCancel(true)
                        .setDefaults(Notification.DEFAULT_SOUND)
                        .setSound(soundUri)
                        .setStyle(bigPicStyle)
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);

        // Channels exist only from Android 8; creating one with an id that already exists on each
        // push does not add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, context.getString(R.string.app_name), importance);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        // Fixed id 0 means each push replaces the previously shown notification instead of adding
        // another.
        notificationManager.notify( 0 /* Request Code */, notificationBuilder.build());
    }

}
