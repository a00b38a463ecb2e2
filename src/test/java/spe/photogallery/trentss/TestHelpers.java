package spe.photogallery.trentss;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brabefen.patternlockview.PatternLockView;

import app.gallery.DatabaseHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

/** Helpers the tests share. */
public class TestHelpers {

    /** Runs the main looper until the condition holds (background tasks post their results). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Once the dialog is laid out, its Close button has room for a line of text inside the window's content. */
    public static void assertCloseShows(Dialog dialog) {
        shadowOf(getMainLooper()).idle();
        TextView close = dialog.findViewById(R.id.txtDialogClose);
        assertTrue("Close squeezed", close.getHeight() >= close.getPaddingTop() + close.getPaddingBottom() + close.getLineHeight());
        ViewGroup content = dialog.findViewById(android.R.id.content);
        Rect rect = new Rect(0, 0, close.getWidth(), close.getHeight());
        content.offsetDescendantRectToMyCoords(close, rect);
        assertTrue("Close below the window", rect.bottom <= content.getHeight());
    }

    /** Drags a finger across the nodes (0..8, row by row) of the 3x3 grid; lifts it only if lift is set. */
    public static void draw(PatternLockView view, boolean lift, int... nodes) {
        float cell = Math.min(view.getWidth(), view.getHeight()) / 3f;
        float left = (view.getWidth() - 3 * cell) / 2f;
        float top = (view.getHeight() - 3 * cell) / 2f;
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i < nodes.length + (lift ? 1 : 0); i++) {
            int node = nodes[Math.min(i, nodes.length - 1)];
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == nodes.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + i, action,
                    left + cell * (node % 3 + 0.5f), top + cell * (node / 3 + 0.5f), 0));
        }
    }

    /** Writes "picture name" into dir/name (dir made if missing), last modified age minutes ago. */
    public static File put(File dir, String name, int age) throws Exception {
        assertTrue(dir.isDirectory() || dir.mkdirs());
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(("picture " + name).getBytes());
        }
        assertTrue(file.setLastModified(System.currentTimeMillis() - age * 60_000L));
        return file;
    }

    /** How many rows the private album's hide table holds. */
    public static int hideRows(Context context) {
        DatabaseHelper db = new DatabaseHelper(context);
        try (Cursor c = db.getReadableDatabase().rawQuery("SELECT COUNT(*) FROM hide", null)) {
            c.moveToFirst();
            return c.getInt(0);
        } finally {
            db.close();
        }
    }
}
