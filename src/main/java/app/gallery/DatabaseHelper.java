/*
 * Keeps two SQLite tables of media records: favorites, and hidden items that also store a second
 * path in new_data. The add methods copy a CustomMedia's fields into a new row. The get methods
 * read rows newest first, delete any row whose file no longer exists, and build model objects from
 * the rest. Removal and update find rows by media_id. Each add method closes the database after
 * inserting; the other methods leave it open.
 */
package app.gallery;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.gallery.model.CustomMedia;
import app.gallery.model.CustomMediaPrivate;

import java.io.File;
import java.util.ArrayList;

public class DatabaseHelper extends SQLiteOpenHelper {
    public static final String BUCKET_DISPLAY_NAME_COLUMN = "bucket_display_name";
    public static final String BUCKET_ID_COLUMN = "bucket_id";
    public static final String DATA_COLUMN = "_data";
    public static final String DATE_TAKEN_COLUMN = "datetaken";
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "gallery";
    public static final String FAVORITE_TABLE = "favorite";
    public static final String HIDE_TABLE = "hide";
    public static final String ID_COLUMN = "_id";
    public static final String MEDIA_ID_COLUMN = "media_id";
    public static final String MEDIA_TYPE_COLUMN = "media_type";
    public static final String NEW_DATA_COLUMN = "new_data";

    public DatabaseHelper(Context context) {
        // A name that includes a directory makes SQLiteOpenHelper open the file at that location,
        // under GalleryData.galleryPathSlash.
        super(context, GalleryData.galleryPathSlash + DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * favorite.media_id is UNIQUE, so adding the same media twice makes insert return -1 and
     * leaves the first row unchanged, with no exception.
     */
    public void addFavorite(CustomMedia customMedia) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("media_id", customMedia.getId());
        contentValues.put("media_type", customMedia.getType());
        contentValues.put("datetaken", customMedia.getTakenMilli());
        contentValues.put("bucket_id", customMedia.getBucketId());
        contentValues.put("bucket_display_name", customMedia.getParent());
        contentValues.put("_data", customMedia.getPath());
        writableDatabase.insert("favorite", null, contentValues);
        writableDatabase.close();
    }

    /**
     * The given path is stored as new_data. hide._data is UNIQUE with NOCASE collation, so a
     * second row whose original path differs only in letter case is rejected and insert returns
     * -1.
     */
    public void addHidden(CustomMedia customMedia, String path) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("media_id", customMedia.getId());
        contentValues.put("media_type", customMedia.getType());
        contentValues.put("datetaken", customMedia.getTakenMilli());
        contentValues.put("bucket_id", customMedia.getBucketId());
        contentValues.put("bucket_display_name", customMedia.getParent());
        contentValues.put("_data", customMedia.getPath());
        contentValues.put("new_data", path);
        writableDatabase.insert("hide", null, contentValues);
        writableDatabase.close();
    }

    /**
     * Returns true when at least one favorite row has this media_id. Any exception during the
     * query also yields false.
     */
    public boolean isFavorite(int i) {
        boolean z;
        try {
            Cursor rawQuery = getReadableDatabase().rawQuery("SELECT * FROM favorite WHERE media_id=" + i, null);
            z = rawQuery.moveToFirst();
            rawQuery.close();
        } catch (Exception e) {
            e.printStackTrace();
            z = false;
        }
        return z;
    }

    /**
     * Returns null, not an empty list, when the table is empty or any exception occurs. If rows
     * exist but none of their files do, it returns an empty list. Rows come out by descending _id,
     * so rows added as 1, 2 and 3 return in the order 3, 2, 1. The stored bucket name is not read;
     * parent is always "Favorite" and takenTime is empty.
     */
    public ArrayList<CustomMedia> getFavorites() {
        ArrayList<CustomMedia> arrayList = new ArrayList<>();
        try {
            Cursor rawQuery = getReadableDatabase().rawQuery("SELECT * FROM favorite ORDER BY _id DESC", null);
            if (rawQuery.moveToFirst()) {
                while (!rawQuery.isAfterLast()) {
                    // Only the original _data path is checked here. A row whose file is gone is
                    // deleted by media_id during the scan and left out of the result.
                    if (new File(rawQuery.getString(rawQuery.getColumnIndex("_data"))).exists()) {
                        CustomMedia customMedia = new CustomMedia();

                        customMedia.setId(rawQuery.getInt(rawQuery.getColumnIndex("media_id")));
                        customMedia.setType(rawQuery.getInt(rawQuery.getColumnIndex("media_type")));
                        customMedia.setTakenTime("");
                        customMedia.setTakenMilli(rawQuery.getLong(rawQuery.getColumnIndex("datetaken")));
                        customMedia.setBucketId(rawQuery.getString(rawQuery.getColumnIndex("bucket_id")));
                        customMedia.setParent("Favorite");
                        customMedia.setPath(rawQuery.getString(rawQuery.getColumnIndex("_data")));
                        arrayList.add(customMedia);
                    } else {
                        removeFavorite(rawQuery.getInt(rawQuery.getColumnIndex("media_id")));
                    }
                    rawQuery.moveToNext();
                }
                rawQuery.close();
                return arrayList;
            }
            rawQuery.close();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Follows the same null and ordering rules as getFavorites. Here the file test uses new_data,
     * so a row stays listed while its new_data file exists, whatever the state of the _data path.
     */
    public ArrayList<CustomMediaPrivate> getHidden() {
        ArrayList<CustomMediaPrivate> arrayList = new ArrayList<>();
        try {
            Cursor rawQuery = getReadableDatabase().rawQuery("SELECT * FROM hide ORDER BY _id DESC", null);
            if (rawQuery.moveToFirst()) {
                while (!rawQuery.isAfterLast()) {
                    if (new File(rawQuery.getString(rawQuery.getColumnIndex("new_data"))).exists()) {
                        CustomMediaPrivate customMediaPrivate = new CustomMediaPrivate();

                        customMediaPrivate.setId(rawQuery.getInt(rawQuery.getColumnIndex("media_id")));
                        customMediaPrivate.setType(rawQuery.getInt(rawQuery.getColumnIndex("media_type")));
                        customMediaPrivate.setTakenMilli(rawQuery.getLong(rawQuery.getColumnIndex("datetaken")));
                        customMediaPrivate.setTakenTime("");
                        customMediaPrivate.setBucketId(rawQuery.getString(rawQuery.getColumnIndex("bucket_id")));
                        customMediaPrivate.setParent("Favorite");
                        customMediaPrivate.setPath(rawQuery.getString(rawQuery.getColumnIndex("_data")));
                        customMediaPrivate.setNewPath(rawQuery.getString(rawQuery.getColumnIndex("new_data")));
                        arrayList.add(customMediaPrivate);
                    } else {
                        // hide.media_id is not UNIQUE, so this deletes every hidden row sharing
                        // that media_id, not only the one being read.
                        removeHidden(rawQuery.getInt(rawQuery.getColumnIndex("media_id")));
                    }
                    rawQuery.moveToNext();
                }
                rawQuery.close();
                return arrayList;
            }
            rawQuery.close();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * favorite.media_id is UNIQUE, so at most one row matches.
     */
    public void removeFavorite(int i) {
        getWritableDatabase().delete("favorite", "media_id=" + i, null);
    }

    /**
     * Every hidden row with this media_id is deleted, since the hide table allows duplicates of
     * it.
     */
    public void removeHidden(int i) {
        getWritableDatabase().delete("hide", "media_id=" + i, null);
    }

    @Override
    public void onCreate(SQLiteDatabase sQLiteDatabase) {
        // Runs only when the database file is first created. hide has no unique key on media_id,
        // while favorite has one; this is why removal by media_id can hit several hide rows but
        // only one favorite row.
        sQLiteDatabase.execSQL("CREATE TABLE hide(_id INTEGER PRIMARY KEY AUTOINCREMENT,media_id INTEGER,media_type INTEGER,datetaken INTEGER,bucket_id TEXT,bucket_display_name TEXT,_data TEXT UNIQUE COLLATE NOCASE,new_data TEXT)");
        sQLiteDatabase.execSQL("CREATE TABLE favorite(_id INTEGER PRIMARY KEY AUTOINCREMENT,media_id INTEGER UNIQUE,media_type INTEGER,datetaken INTEGER,bucket_id TEXT,bucket_display_name TEXT,_data TEXT)");
    }

    /**
     * Raising DATABASE_VERSION calls this empty method, so a change made in onCreate reaches only
     * newly created database files.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Rewrites only _data and leaves new_data as it was. It applies to every hide row with this
     * media_id, and the new value still falls under the UNIQUE NOCASE rule on _data.
     */
    public void updateHiddenData(int i, String str) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("_data", str);
        writableDatabase.update("hide", contentValues, "media_id=" + i, null);
    }
}
