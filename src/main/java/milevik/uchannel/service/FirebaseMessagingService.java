/*
 * Turns each incoming push message into a system notification. The notification reuses the
 * message's title and body and opens ManHinhDauTienActivity when tapped.
 */
package milevik.uchannel.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.RemoteMessage;

import milevik.uchannel.ManHinhDauTienActivity;
import milevik.uchannel.R;

public class FirebaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService {
    private long lastNotifyTime = 0;
    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d("Binh", "Message: " + remoteMessage.getNotification().getTitle() + ": " + remoteMessage.getNotification().getBody());
            Intent intent = new Intent(this, ManHinhDauTienActivity.class);
            // CLEAR_TOP closes any activities above an existing ManHinhDauTienActivity and brings
            // that instance to the top, instead of stacking another copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses a single pending intent and updates
            // its extras for each message.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationCompat.Builder notificationBuilder =
                    new NotificationCompat.Builder(this).setAutoCancel(true)
                            .setContentTitle(remoteMessage.getNotification().getTitle())
                            .setContentText(remoteMessage.getNotification().getBody())
                            .setSmallIcon(R.mipmap.ic_launcher)
                            .setContentIntent(pendingIntent);
            notificationBuilder.setContentIntent(pendingIntent);
            NotificationManager notificationManager =
                    (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            Notification notification = notificationBuilder.build();
            // Assigning flags replaces any flags the builder set, leaving only auto-cancel.
            // DEFAULT_ALL adds the default sound, vibration and lights.
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            notification.defaults = Notification.DEFAULT_ALL;
            // The fixed id 111 makes each new message replace the previous notification rather
            // than add another one.
            notificationManager.notify(111, notification);
    }
}
