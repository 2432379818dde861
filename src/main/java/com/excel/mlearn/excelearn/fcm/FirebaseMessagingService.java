/*
 * Receives Firebase push messages and shows a system notification only when the message's "uId"
 * matches the logged-in user stored in UserSessionManager. The title and body come from the
 * notification payload when there is one, and otherwise from a JSON string under the data key
 * "message". That same JSON string is passed into the notification's tap intent, so SplashActivity
 * receives it as the "message" extra. Parse failures are logged rather than thrown.
 */
package com.excel.mlearn.excelearn.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import app.features.UserSessionManager;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.RemoteMessage;

import com.excel.mlearn.excelearn.profile.SplashActivity;
import com.excel.saksham.R;

import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class FirebaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        String from = remoteMessage.getFrom();
        try {
            Map data = remoteMessage.getData();
            // The raw "message" data value is read first, but it is only used here when the push
            // has no notification payload.
            String rawMessage = (String) data.get("message");
            String id, messageString = null;
            String notificationTitle = "";
            String notificationBody = "";

            // A notification payload takes precedence over the data payload for the title and
            // body.
            if (remoteMessage.getNotification() != null) {
                id = remoteMessage.getNotification().getTitle();
                notificationTitle = remoteMessage.getNotification().getTitle();//get title
                notificationBody = remoteMessage.getNotification().getBody();//get message

            } else {
                // Data-only push: "message" must hold JSON, with optional "title" and "msg" keys
                // that default to empty text. A parse failure here falls through to the outer
                // catch, and nothing is shown.
                JSONObject jsonObject = new JSONObject(rawMessage);
                notificationTitle = jsonObject.optString("title", "");
                notificationBody = jsonObject.optString("msg", "");
            }

            try {
                // Every path re-reads "message" as JSON to get the recipient id. A missing
                // "message" or "uId" throws JSONException, which is logged, and no notification is
                // shown.
                messageString = (new JSONObject(remoteMessage.getData())).getString("message");

                JSONObject object = new JSONObject(messageString);
                String uId = object.getString("uId");

                String userId = UserSessionManager.getInstance(getApplicationContext()).getUserId();
                final UserSessionManager sessionManager = UserSessionManager.getInstance(getApplicationContext());
                // Shows the notification only when the stored user id equals the payload's uId and
                // the session is logged in.
                if (sessionManager != null && userId.equals(uId) && sessionManager.isLoggedIn()) {
                    showNotification(notificationTitle, notificationBody, messageString);
                }
            } catch (JSONException e) {
                String error = "Fail to handle notification " + e;
                Log.e("FirebaseMessagingService", error, e);
            }

        } catch (Exception e) {
            Log.e("FirebaseMessagingService", "Fail to process incoming message", e);
        }
    }

    /**
     * Builds a notification that opens SplashActivity with the message JSON as the "message"
     * extra. On API 26 and above it is posted on the high-importance channel "10001".
     */
    public final void showNotification(String title, String msg, String messageJson) {

        Intent intent = new Intent(this, SplashActivity.class);
        intent.putExtra("message", messageJson);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Random random = new Random();
        // nextInt(5223564) + 1 yields an id from 1 to 5223564. It serves as both the PendingIntent
        // request code and the notification id, so separate notifications usually get separate
        // intents instead of overwriting each other.
        int notificationId = random.nextInt(5223564) + 1;
        // FLAG_ONE_SHOT lets the intent fire once. FLAG_IMMUTABLE is required by Android 12 and
        // later, which demand an explicit mutability flag.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId /* Request code */, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // The builder starts without a channel. On Android 8 and later, the channel id is attached
        // below before notify().
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, null);
        notificationBuilder.setSmallIcon(R.mipmap.ic_launcher_round);
        notificationBuilder.setContentTitle(title);
        notificationBuilder.setContentText(msg);
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setSound(defaultSoundUri);
        notificationBuilder.setContentIntent(pendingIntent);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            int importance = NotificationManager.IMPORTANCE_HIGH;

            NotificationChannel notificationChannel = new NotificationChannel("10001", "NOTIFICATION_CHANNEL_NAME", importance);
            notificationBuilder.setChannelId("10001");
            // Creating a channel whose id already exists does not create a duplicate, so calling
            // this on every notification is harmless.
            notificationManager.createNotificationChannel(notificationChannel);
        }
        notificationManager.notify(notificationId, notificationBuilder.build());
    }

    /**
     * Token refreshes are ignored; nothing is stored or sent.
     */
    @Override
    public void onNewToken(String token) {
    }
}
