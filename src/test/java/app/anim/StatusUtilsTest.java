package app.anim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.model.SavedStatusItem;

@RunWith(RobolectricTestRunner.class)
public class StatusUtilsTest {

    private static final long HOUR = 3600_000L;

    private static void put(File dir, String name, long age) throws IOException {
        File file = new File(dir, name);
        assertTrue(dir.isDirectory() || dir.mkdirs());
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(1);
        }
        assertTrue(file.setLastModified(System.currentTimeMillis() - age));
    }

    private static String load(int mode) {
        ArrayList<SavedStatusItem> items = new ArrayList<>();
        items.add(new SavedStatusItem(1, "/stale.jpg", "stale.jpg"));
        StatusUtils.loadItems(mode, items);
        ArrayList<String> names = new ArrayList<>();
        for (SavedStatusItem item : items) {
            names.add(item.fileName + ":" + item.fileType);
        }
        return names.toString();
    }

    @Test
    public void mode5ListsRecentUnsavedStatusesAndMode6TheDownloadFolderNewestFirst() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        File statuses = new File(root, "WhatsApp/Media/.Statuses");
        File saved = new File(root, "Pictures/Status Downloader");
        put(statuses, "day.mp4", 23 * HOUR);
        put(statuses, "new.jpg", HOUR);
        put(statuses, "old.jpg", 25 * HOUR);
        put(statuses, "kept.jpg", HOUR);
        put(statuses, "notes.txt", HOUR);
        put(saved, "kept.jpg", 3 * HOUR);
        put(saved, "older.mp4", 30 * HOUR);

        assertEquals("[new.jpg:1, day.mp4:2]", load(5));
        assertEquals("[kept.jpg:1, older.mp4:2]", load(6));
    }
}
