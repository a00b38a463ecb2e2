package spe.photogallery.trentss.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import host.media.MediaStoreProvider;
import host.net.AdServer;
import photo.gallery.core.util.PrefUtils;

@RunWith(RobolectricTestRunner.class)
public class SplashAdTest {
    private AdServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void laterLaunchShowsWaitingDialogThenSplashAdThenHome() throws Exception {
        server = AdServer.startProxy(AdServer.DEFAULT_CONFIG); // splash_on 1
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        PrefUtils.setPref(app, "oneTime", "1");

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The config is fetched on AsyncTask's executor; the ad load is answered on the main looper.
        Dialog waiting = null;
        for (int i = 0; i < 400 && waiting == null; i++) {
            shadowOf(getMainLooper()).idle();
            Dialog latest = ShadowDialog.getLatestDialog();
            if (latest != null && latest.isShowing()) {
                waiting = latest;
            } else {
                Thread.sleep(25);
            }
        }
        assertNotNull(waiting);
        assertNull(shadowOf(splash).getNextStartedActivity());

        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertFalse(waiting.isShowing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
