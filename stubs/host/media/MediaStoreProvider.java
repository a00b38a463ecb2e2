/*
 * Stand-in for the host's media provider (authority "media"), which Robolectric does not have.
 * It indexes the picture and video files under external storage (skipping hidden folders, as the
 * media scanner does) and answers the MediaStore.Files columns the gallery reads. Ids stay the
 * same for a path across queries; delete by _id drops the row and update of _data records a
 * rename. The start and the tests register it with Robolectric.setupContentProvider.
 */
package host.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class MediaStoreProvider extends ContentProvider {
    private static final String TABLE = "files";
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT UNIQUE, "
                + "_display_name TEXT, media_type INTEGER, mime_type TEXT, datetaken INTEGER, "
                + "date_modified INTEGER, _size INTEGER, bucket_id TEXT, bucket_display_name TEXT)");
        return true;
    }

    /** 1 for a picture, 3 for a video, 0 for anything else, by file extension. */
    static int mediaType(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        if (name.lastIndexOf('.') < 0) {
            return 0;
        }
        switch (ext) {
            case "jpg": case "jpeg": case "png": case "gif": case "bmp": case "webp": case "heic":
                return 1;
            case "mp4": case "3gp": case "mkv": case "webm": case "avi": case "mov":
                return 3;
            default:
                return 0;
        }
    }

    private void collect(File dir, Set<String> found) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.getName().startsWith(".")) {
                continue;
            }
            if (f.isDirectory()) {
                collect(f, found);
            } else if (mediaType(f.getName()) != 0) {
                found.add(f.getAbsolutePath());
            }
        }
    }

    /** Brings the index in line with the files on disk, keeping the ids of known paths. */
    private synchronized void sync() {
        Set<String> found = new HashSet<>();
        collect(Environment.getExternalStorageDirectory(), found);
        Set<String> known = new HashSet<>();
        try (Cursor c = db.query(TABLE, new String[]{"_data"}, null, null, null, null, null)) {
            while (c.moveToNext()) {
                known.add(c.getString(0));
            }
        }
        for (String path : known) {
            if (!found.contains(path)) {
                db.delete(TABLE, "_data=?", new String[]{path});
            }
        }
        for (String path : found) {
            if (!known.contains(path)) {
                db.insert(TABLE, null, row(new File(path)));
            }
        }
    }

    private static ContentValues row(File f) {
        File parent = f.getParentFile();
        int type = mediaType(f.getName());
        String ext = f.getName().substring(f.getName().lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        ContentValues v = new ContentValues();
        v.put("_data", f.getAbsolutePath());
        v.put("_display_name", f.getName());
        v.put("media_type", type);
        v.put("mime_type", (type == 1 ? "image/" : "video/") + ("jpg".equals(ext) ? "jpeg" : ext));
        v.put("datetaken", f.lastModified());
        v.put("date_modified", f.lastModified() / 1000);
        v.put("_size", f.length());
        v.put("bucket_id", String.valueOf(parent.getAbsolutePath().toLowerCase(Locale.ROOT).hashCode()));
        v.put("bucket_display_name", parent.getName());
        return v;
    }

    /** Narrows the selection by the uri: an images or video collection, or one row by id. */
    private static String where(Uri uri, String selection) {
        String clause = null;
        String path = uri.getPath() == null ? "" : uri.getPath();
        if (path.contains("/images/")) {
            clause = "media_type=1";
        } else if (path.contains("/video/")) {
            clause = "media_type=3";
        }
        String last = uri.getLastPathSegment();
        if (last != null && last.matches("\\d+")) {
            String byId = "_id=?";
            clause = clause == null ? byId : clause + " AND " + byId;
        }
        if (selection == null || selection.isEmpty()) {
            return clause;
        }
        return clause == null ? selection : "(" + selection + ") AND " + clause;
    }

    /** The selection arguments, with the row id of a by-id uri last (its "_id=?" comes last in where). */
    private static String[] args(Uri uri, String[] selectionArgs) {
        String last = uri.getLastPathSegment();
        if (last == null || !last.matches("\\d+")) {
            return selectionArgs;
        }
        String[] all = selectionArgs == null ? new String[1] : Arrays.copyOf(selectionArgs, selectionArgs.length + 1);
        all[all.length - 1] = last;
        return all;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        sync();
        return db.query(TABLE, projection, where(uri, selection), args(uri, selectionArgs), null, null, sortOrder);
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        sync();
        return db.delete(TABLE, where(uri, selection), args(uri, selectionArgs));
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update(TABLE, values, where(uri, selection), args(uri, selectionArgs));
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        long id = db.insert(TABLE, null, values);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
