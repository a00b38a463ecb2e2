/*
 * A Robolectric test feeds FireMsgService a push message and checks the notification it posts: its
 * title and body, auto-cancel, and a tap intent that opens SplashActivity.
 */
package spe.photogallery.trentss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import spe.photogallery.trentss.activity.SplashActivity;

@RunWith(RobolectricTestRunner.class)
public class FireMsgServiceTest {

    @Test
    public void pushMessagePostsNotificationThatOpensSplash() {
        // buildService().create() runs onCreate, and onMessageReceived is then called directly
        // with a message built from a bundle whose body is "Hello".
        FireMsgService service = Robolectric.buildService(FireMsgService.class).create().get();
        Bundle data = new Bundle();
        data.putString("gcm.n.e", "1");
        data.putString("gcm.n.body", "Hello");
        service.onMessageReceived(new RemoteMessage(data));

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is posted under id 1410; its title is fixed to "Message" and its text
        // is the message body.
        Notification notification = shadowOf(manager).getNotification(1410);
        assertNotNull(notification);
        assertEquals("Message", String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals("Hello", String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)));
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        // The shadow of the PendingIntent exposes the intent it wraps, which must name
        // SplashActivity.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
    }
}
