/*
 * Turns each incoming Firebase Cloud Messaging message into a local notification that opens
 * SplashActivity when tapped. onMessageReceived logs the message, wraps the splash screen in a
 * one-shot pending intent and posts a notification carrying the message body. onNewToken only
 * passes the token to the base class.
 */
package spe.photogallery.trentss;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.RemoteMessage;

import spe.photogallery.trentss.activity.SplashActivity;

public class FireMsgService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Log.e("Msg", "Message received [" + remoteMessage+"]");
        Intent i =new Intent(this, SplashActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The pending intent is created with FLAG_ONE_SHOT, so it can be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 1410, i, PendingIntent.FLAG_ONE_SHOT);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(R.mipmap.logo_512)
                        .setContentTitle("Message")
                        .setContentText(remoteMessage.getNotification().getBody())
                        .setAutoCancel(true)
                        .setContentIntent(pendingIntent);
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Every message is posted under the same id, 1410, so a new message replaces the
        // notification still on screen rather than adding a second one.
        notificationManager.notify(1410, notificationBuilder.build());

    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
    }

}
