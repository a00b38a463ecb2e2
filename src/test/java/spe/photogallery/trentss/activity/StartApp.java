package spe.photogallery.trentss.activity;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import host.media.MediaScanner;
import host.media.MediaStoreProvider;
import host.net.AdServer;

/**
 * The start command (kept out of the plain test run):
 * mvn -q test -Dtest=StartApp -Dpictures=DIR -Dshot=FILE
 * Does only the host's part: copies DIR into the emulated external storage (DIR's own files into
 * an album named like DIR, each subfolder an album of its own), grants the storage permissions,
 * registers the media store and media scanner stand-ins, starts the config server stand-in (AdServer
 * with stubs/host/net/ads_config.json), launches SplashActivity, runs until the app opens its next
 * activity, then prints that activity with the texts on its screen and saves a PNG screenshot.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = MediaScanner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        File storage = Environment.getExternalStorageDirectory();
        String pictures = System.getProperty("pictures");
        if (pictures != null && !pictures.isEmpty()) {
            File dir = new File(pictures).getAbsoluteFile();
            if (!dir.isDirectory()) {
                throw new IllegalArgumentException("-Dpictures is not a folder: " + dir);
            }
            copyPictures(dir, storage);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        AdServer server = AdServer.startProxy(AdServer.DEFAULT_CONFIG);

        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = null;
        for (int i = 0; i < 1200 && next == null; i++) {
            shadowOf(getMainLooper()).idle();
            next = shadowOf(splash).getNextStartedActivity();
            if (next == null) {
                Thread.sleep(50);
            }
        }
        Activity top = splash;
        if (next != null && next.getComponent() != null) {
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            top = Robolectric.buildActivity(cls, next).setup().get();
        }
        // Let the screen settle: background loads post back, thumbnails decode on Glide's threads.
        for (int i = 0; i < 60; i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(50);
        }

        System.out.println("Reached: " + top.getClass().getName());
        System.out.println("Texts on screen:");
        View root = top.getWindow().getDecorView();
        printTexts(root);

        File shot = new File(System.getProperty("shot", "start.png")).getAbsoluteFile();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        if (shot.getParentFile() != null) {
            shot.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(shot)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + shot);
        server.stop();
    }

    /** Files of dir go into an album named like dir; each subfolder is copied as an album. */
    private static void copyPictures(File dir, File storage) throws Exception {
        File[] files = dir.listFiles();
        for (File f : files == null ? new File[0] : files) {
            if (f.isDirectory()) {
                copyTree(f, new File(storage, f.getName()));
            } else {
                File album = new File(storage, dir.getName());
                album.mkdirs();
                Files.copy(f.toPath(), new File(album, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
            }
        }
    }

    private static void copyTree(File from, File to) throws Exception {
        to.mkdirs();
        File[] files = from.listFiles();
        for (File f : files == null ? new File[0] : files) {
            File target = new File(to, f.getName());
            if (f.isDirectory()) {
                copyTree(f, target);
            } else {
                Files.copy(f.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
            }
        }
    }

    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                System.out.println("  " + text);
            } else if (((TextView) view).getHint() != null) {
                System.out.println("  [" + ((TextView) view).getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
