/*
 * Turns each incoming Firebase Cloud Messaging message into a system notification. A data field
 * "type" equal to 1 makes a tap open the Play Store page whose id is in the "data" field; any
 * other or missing type reopens MainActivity. The title falls back to the app name, and the body
 * comes from the notification payload when there is one.
 */
package com.ellaLix.medicamentMaroc;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "FCM Service";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        sendMyNotification(remoteMessage);

    }

    private void sendMyNotification(RemoteMessage remoteMessage) {
        final Intent intent;
        String type = remoteMessage.getData().get("type");
        // "type" is parsed as a decimal integer, and only the value 1 selects the store link.
        if (type != null && Integer.parseInt(type) == 1) {
            String data = remoteMessage.getData().get("data");
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + data));
        } else {
            intent = new Intent(this, MainActivity.class);
            // With CLEAR_TOP, if MainActivity is already in the task, the activities above it are
            // closed rather than a new copy being stacked.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }

        // FLAG_ONE_SHOT makes the pending intent usable only once, and every notification uses the
        // same request code 0.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);

        Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        final String CHANNEL_ID = "Notification";
        // A data-only message has no notification payload, so neither title nor body.
        RemoteMessage.Notification payload = remoteMessage.getNotification();
        String title = payload != null ? payload.getTitle() : null;
        if (title == null || title.equalsIgnoreCase("")) {
            title = getString(R.string.app_name);
        }

        Notification notification = new NotificationCompat.Builder(getApplicationContext(), CHANNEL_ID)
                .setContentTitle(title)
                .setContentText(payload != null ? payload.getBody() : null)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setSound(sound)
                .build();

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does not replace it, so this call can run
            // for every message.
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        // Because the id is always 0, each new notification replaces the one shown before it.
        notificationManager.notify(0, notification);
    }
}
