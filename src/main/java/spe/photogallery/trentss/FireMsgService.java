package spe.photogallery.trentss;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;

import d.k.b.p;

import e.g.d.g0.a0;

import spe.photogallery.trentss.activity.SplashActivity;

/**
 * Shows a tap-to-open notification for each incoming push message, so the splash screen is where
 * the app starts on a tap.
 */
public class FireMsgService extends FirebaseMessagingService {

    @Override
    public void p(a0 remoteMessage) {
        super.p(remoteMessage);
        Log.e("Msg", "Message received [" + remoteMessage+"]");
        Intent i =new Intent(this, SplashActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code and notification id are both 1410, so a new message replaces the previous
        // notification instead of stacking.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 1410, i, PendingIntent.FLAG_ONE_SHOT);
        // The builder is cancelled on tap and fires the one-shot intent, which can be used only
        // once.
        p.g_2 notificationBuilder =
                new p.g_2(this)
                        .f0(R.mipmap.logo_512)
                        .G("Message")
                        .F(remoteMessage.r1().a())
                        .u(true)
                        .E(pendingIntent);
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.notify(1410, notificationBuilder.g());

    }

    @Override
    public void r(String s) {
        super.r(s);
    }

}
