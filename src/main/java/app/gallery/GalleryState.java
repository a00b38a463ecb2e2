/*
 * Gathers static helpers and shared flags for the gallery. initGallery runs the load in order:
 * loadMedia queries MediaStore into GalleryData.mediaList, buildAlbumIndex groups that list into
 * date sections, and loadAlbums derives one album per bucket plus a Favorite album from
 * DatabaseHelper. loadMedia, loadAlbums and initGallery are static synchronized, so they share one
 * class lock, and refreshMedia queues initGallery on AsyncTask's serial executor. The remaining
 * methods copy, append, rename, delete and share files, format sizes and dates, and request media
 * scans.
 */
package app.gallery;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.gallery.model.Album;
import app.gallery.model.CustomMedia;
import app.gallery.model.CustomMediaPrivate;
import app.gallery.model.Section;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;

import spe.photogallery.trentss.R;

public class GalleryState {
    /**
     * Caps each read in appendFile at 1 MiB.
     */
    private static int BUFFER_SIZE = 1048576;
    public static boolean isAlbumMode;
    public static boolean isEditing;
    public static boolean isGridView = true;
    public static boolean isSelectAll;
    public static boolean isSelectionMode;
    public static boolean isSortedByDate;
    public static int scrollPosition;
    /** Set to 1 by the viewer and editor when media changed; the tabs reload and reset it. */
    public static int selectedCount;
    public static int selectedPosition;
    public static int viewHeight;
    public static int viewWidth;
    /**
     * Set to 1 by the album screen and the private album when media changed, and by the Picture tab
     * after a viewer change; the Album tab and the private album reload and reset it.
     */
    public static int refreshFlag;
    /** True until the first load has shown its progress dialog. */
    public static boolean showProgress = true;
    public static int loadState;
    public static int scanState;
    public static int sdCardState;
    public static int launchCount;
    public static int adsLoaded;
    public static boolean initialized;
    /**
     * Scratch state for appendFile, held in static fields that every call shares.
     */
    private static byte[] buffer;
    private static int bytesRead;
    private static int chunkLength;
    private static int available;
    private static FileInputStream inputStream;

    /**
     * Multiplies by screen density; at density 3, 10 dp becomes 30 px. pxToDp below divides by the
     * same factor.
     */
    public static float dpToPx(Context context, float f) {
        return context.getResources().getDisplayMetrics().density * f;
    }

    public static float pxToDp(Context context, float f) {
        return f / context.getResources().getDisplayMetrics().density;
    }

    /**
     * For a directory, filedest is the parent into which a new folder with the source's name is
     * created and filled recursively. For a file, filedest is the target file itself. Any failure,
     * including an existing target folder, surfaces as one Exception reading "Error copying
     * <name>", without the original cause.
     */
    public static File copyFileOrDir(File fileSrc, File filedest) throws Exception {
        try {
            if (fileSrc.isDirectory()) {
                if (!fileSrc.getPath().equals(filedest.getPath())) {
                    File createDirectory = createDirectory(filedest, fileSrc.getName());
                    for (File file3 : fileSrc.listFiles()) {
                        copyFileOrDir(file3, createDirectory);
                    }
                    return createDirectory;
                }
                // A directory copied onto its own path is refused; the catch below rewraps this
                // into the generic copy error.
                throw new Exception();
            } else {
                filedest.createNewFile();
                FileChannel channel = new FileInputStream(fileSrc).getChannel();
                FileChannel target = new FileOutputStream(filedest).getChannel();
                channel.transferTo(0, channel.size(), target);
                channel.close();
                target.close();
                return filedest;
            }
        } catch (Exception e) {
            throw new Exception(String.format("Error copying %s", fileSrc.getName()));
        }
    }

    /**
     * Opens destPath in append mode and returns false if it cannot be opened. The source is then
     * read in chunks whose size is what available() reports, capped at BUFFER_SIZE.
     */
    public static boolean appendFile(String srcPath, String destPath) {
        FileOutputStream fos = null;
        try {
            File sourceFile = new File(srcPath);
            try {
                fos = new FileOutputStream(destPath, true);
            } catch (FileNotFoundException e) {
                return false;
            }
            inputStream = new FileInputStream(sourceFile);
            available = inputStream.available();
            // For example, a 2.5 MiB source gives chunks of 1 MiB, 1 MiB and 0.5 MiB. An empty
            // source gives a zero-length chunk, so nothing is appended and the method still
            // returns true.
            chunkLength = Math.min(available, BUFFER_SIZE);
            buffer = new byte[chunkLength];
            bytesRead = inputStream.read(buffer, 0, chunkLength);
            // When available() reaches 0, the next chunk length is 0, read returns 0, and the loop
            // ends.
            while (bytesRead > 0) {
                fos.write(buffer, 0, chunkLength);
                available = inputStream.available();
                chunkLength = Math.min(available, BUFFER_SIZE);
                bytesRead = inputStream.read(buffer, 0, chunkLength);
            }
            inputStream.close();
            fos.close();
            return true;
        } catch (Exception e2) {
            try {
                fos.close();
                inputStream.close();
            } catch (Exception e3) {
                e3.printStackTrace();
            }
            return false;
        }
    }

    /**
     * mkdirs fails both when the folder already exists and when it cannot be made. exists() tells
     * the two apart: for example, an existing "Trip" yields "Trip already exists".
     */
    public static File createDirectory(File parent, String name) throws Exception {
        File dir = new File(parent, name);
        if (dir.mkdirs()) {
            return dir;
        }
        String message = "%s already exists";
        if (!dir.exists()) {
            message = "Error creating %s";
        }
        throw new Exception(String.format(message, name));
    }

    /**
     * Marks the folder executable only when it has just been created. Failures are not reported.
     */
    public static void createFolderIfMissing(String galleryPath) {
        File galleryPath2 = new File(galleryPath);
        if (!galleryPath2.exists()) {
            galleryPath2.mkdirs();
            galleryPath2.setExecutable(true);
        }
    }

    /**
     * Creates one level at a time (Pictures, then Gallery) without checking results. This folder
     * differs from GalleryData.galleryPath, which sits directly under the storage root.
     */
    public static File getGalleryDir() {
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), Environment.DIRECTORY_PICTURES);
        if (!file.exists()) {
            file.mkdir();
        }
        File file2 = new File(file, "Gallery");
        if (!file2.exists()) {
            file2.mkdir();
        }
        return file2;
    }

    @SuppressLint({"NewApi"})
    public static boolean deleteMedia(Context context, CustomMedia customMedia) {
        File file = new File(customMedia.getPath());
        if (file.exists()) {
            context.getContentResolver().delete(MediaStore.Files.getContentUri("external"), "_id=" + customMedia.getId(), null);
            if (!file.exists() || file.delete()) {
                return true;
            }
        }
        return false;
    }

    @SuppressLint({"NewApi"})
    public static boolean deleteFileOnly(Context context, CustomMedia customMedia) {
        File file = new File(customMedia.getPath());
        if (file.exists()) {
            file.delete();
            if (!file.exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Works on the private item's new path, not its original one.
     */
    public static boolean deleteAlbumItem(Context context, CustomMediaPrivate customMedia) {
        File file = new File(customMedia.getNewPath());
        if (file.exists()) {
            file.delete();
            if (!file.exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Rebuilds GalleryData.albums from the current mediaList, so loadMedia must have run first.
     */
    public static synchronized void loadAlbums(Context context) {
        GalleryData.albums.clear();
        HashSet hashSet = new HashSet();
        Iterator it = GalleryData.mediaList.iterator();
        while (it.hasNext()) {
            CustomMedia customMedia = (CustomMedia) it.next();
            // The set makes sure each bucket is queried and added once.
            if (!hashSet.contains(customMedia.getBucketId())) {
                Cursor query = context.getContentResolver().query(MediaStore.Files.getContentUri("external"), new String[]{"media_type", "bucket_id"}, "(media_type=1 OR media_type=3) AND bucket_id='" + customMedia.getBucketId() + "'", null, null);
                // The first media seen for a bucket becomes its cover; with loadMedia's
                // datetaken-descending order, that is the newest item. The count comes from a
                // separate MediaStore query for that bucket.
                GalleryData.albums.add(new Album(customMedia.getBucketId(), customMedia.getParent(), customMedia.getPath(), query.getCount(), customMedia.getType()));
                query.close();
                hashSet.add(customMedia.getBucketId());
            }
        }
        DatabaseHelper databaseHelper = new DatabaseHelper(context);
        try {
            ArrayList<CustomMedia> favorites = databaseHelper.getFavorites();
            if (favorites != null) {
                // An empty favorites list makes get(0) throw. The catch below prints it, and no
                // Favorite album is added.
                CustomMedia customMedia2 = favorites.get(0);
                if (customMedia2 != null) {
                    // Inserted at index 0 so the Favorite album comes before the bucket albums.
                    GalleryData.albums.add(0, new Album(customMedia2.getBucketId(), customMedia2.getParent(), customMedia2.getPath(), favorites.size(), customMedia2.getType()));
                }
                favorites.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable th) {
            databaseHelper.close();
            throw th;
        }
        databaseHelper.close();
    }

    /**
     * Replaces GalleryData.mediaList with one CustomMedia per row of media_type 1 or 3, newest
     * datetaken first. Each item carries its id, type, time, formatDate label, bucket id, bucket
     * name and path.
     */
    public static synchronized void loadMedia(Context context) {
        String str = "media_type=1 OR media_type=3";
        Cursor query = context.getContentResolver().query(MediaStore.Files.getContentUri("external"), new String[]{"_id", "_data", "media_type", "datetaken", "bucket_id", "bucket_display_name"}, str, null, "datetaken DESC");
        GalleryData.mediaList.clear();
        // On an empty cursor, moveToFirst leaves it after the last row, so the loop is skipped and
        // the list stays empty.
        query.moveToFirst();
        while (!query.isAfterLast()) {
            new File(query.getString(query.getColumnIndex("_data"))).exists();
            long j= query.getLong(query.getColumnIndex("datetaken"));
            GalleryData.mediaList.add(new CustomMedia(query.getInt(query.getColumnIndex("_id")), query.getInt(query.getColumnIndex("media_type")), j, formatDate(context, j), query.getString(query.getColumnIndex("bucket_id")), query.getString(query.getColumnIndex("bucket_display_name")), query.getString(query.getColumnIndex("_data"))));
            query.moveToNext();
        }
        query.close();
    }

    /**
     * Needs a non-empty mediaList, since it reads item 0; initGallery checks this. Consecutive
     * items whose getTakenTime strings match, ignoring case, form one Section. For example, Today,
     * Today, Yesterday gives (Today, 2) then (Yesterday, 1).
     */
    public static void buildAlbumIndex(Context context) {
        String str = ((CustomMedia) GalleryData.mediaList.get(0)).getTakenTime();
        int eleCount = 0;
        GalleryData.albumSummaries.clear();
        String prev = str;
        int i = 0;
        while (i < GalleryData.mediaList.size()) {
            if (((CustomMedia) GalleryData.mediaList.get(i)).getTakenTime().equalsIgnoreCase(prev)) {
                eleCount++;
            } else {
                GalleryData.albumSummaries.add(new Section(prev, eleCount));
                prev = ((CustomMedia) GalleryData.mediaList.get(i)).getTakenTime();
                eleCount = 1;
            }
            i++;
        }
        // Adds the last run, which the loop never closes.
        GalleryData.albumSummaries.add(new Section(prev, eleCount));
    }

    /**
     * Checks the substrings in a fixed order, case-sensitively, and the first match wins. For
     * example, a name containing both "Camera" and "Favorite" gets the camera cover, and a name
     * with no match gets album_cover_null.
     */
    public static int getAlbumCoverRes(String str) {
        if (str.contains("Camera")) {
            return R.drawable.album_cover_camera;
        }
        if (str.contains("Favorite")) {
            return R.drawable.album_cover_favorite;
        }
        if (str.contains("WhatsApp")) {
            return R.drawable.album_cover_whatsapp;
        }
        if (str.contains("facebook")) {
            return R.drawable.album_cover_facebook;
        }
        if (str.contains("hike")) {
            return R.drawable.album_cover_hike;
        }
        if (str.contains("Instagram")) {
            return R.drawable.album_cover_instagram;
        }
        if (str.contains("Skype")) {
            return R.drawable.album_cover_skype;
        }
        if (str.contains("Twitter")) {
            return R.drawable.album_cover_twitter;
        }
        return R.drawable.album_cover_null;
    }

    /**
     * Totals the on-disk size of the matching media, then shows a dialog with the album path,
     * size, count and the cover's parent folder. Any exception is printed and no dialog appears.
     */
    public static void showAlbumDetails(Context context, Album album) {
        try {
            Iterator it = GalleryData.mediaList.iterator();
            long j = 0;
            while (it.hasNext()) {
                CustomMedia customMedia = (CustomMedia) it.next();
                if (customMedia.getBucketId().equals(album.getName())) {
                    j += new File(customMedia.getPath()).length();
                }
            }
            final Dialog dialog = new Dialog(context, R.style.CustomDialog);
            dialog.setContentView(R.layout.dialog_album_detail);
            ((TextView) dialog.findViewById(R.id.txtTitle)).setText(album.getPath());
            ((TextView) dialog.findViewById(R.id.txtSize)).setText(formatSize(j));
            ((TextView) dialog.findViewById(R.id.txtCount)).setText(String.valueOf(album.getCount()));
            ((TextView) dialog.findViewById(R.id.txtPath)).setText(new File(album.getCoverPath()).getParent());
            dialog.findViewById(R.id.txtDialogClose).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogUtils.dismiss(dialog);
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The unit index is floor(log1024(n)). For example, 1536 gives index 1 and 1536/1024 = 1.5, so
     * "1.5 KB". The pattern drops trailing zeros, so 1024 gives "1 KB". Zero and negative sizes
     * give "0".
     */
    public static String formatSize(long j) {
        long j2 = j;
        String str = "0";
        String str2 = "TB";
        String str3 = "GB";
        String str4 = "MB";
        String str5 = "KB";
        String str6 = "B";
        if (j2 <= 0) {
            return str;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(new DecimalFormat("###0.##").format(((double) j2) / Math.pow(1024.0d, (double) ((int) (Math.log10((double) j2) / Math.log10(1024.0d))))));
        sb.append(" ");
        sb.append(new String[]{str6, str5, str4, str3, str2}[(int) (Math.log10((double) j2) / Math.log10(1024.0d))]);
        return sb.toString();
    }

    /**
     * Compares year and day of year against the current time on each call. The labels "Today " and
     * "Yesterday " end with a space; older dates use the dd MMM yyyy pattern.
     */
    public static String formatDate(Context context, long j) {
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(j);
        Calendar instance2 = Calendar.getInstance();
        if (instance2.get(Calendar.YEAR) == instance.get(Calendar.YEAR)
                && instance2.get(Calendar.DAY_OF_YEAR) == instance.get(Calendar.DAY_OF_YEAR)) {
            return "Today ";
        }
        // step back one day so year boundaries are handled too
        instance2.add(Calendar.DAY_OF_YEAR, -1);
        if (instance2.get(Calendar.YEAR) == instance.get(Calendar.YEAR)
                && instance2.get(Calendar.DAY_OF_YEAR) == instance.get(Calendar.DAY_OF_YEAR)) {
            return "Yesterday ";
        }
        return DateFormat.format("dd MMM yyyy", instance).toString();
    }

    @SuppressLint({"SimpleDateFormat"})
    public static String currentTimestamp() {
        return new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
    }

    public static void scanMedia(Context context, File file) {
        if (Build.VERSION.SDK_INT >= 19) {
            Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
            intent.setData(Uri.fromFile(file));
            context.sendBroadcast(intent);
            return;
        }
        MediaScannerConnection.scanFile(context, new String[]{file.toString()}, null, new EmptyScanListener());
    }

    public static class EmptyScanListener implements MediaScannerConnection.OnScanCompletedListener {
        @Override
        public void onScanCompleted(String str, Uri uri) {
        }
    }

    @SuppressLint({"WrongConstant", "NewApi"})
    public static String renameMedia(Context context, CustomMedia customMedia, String str) {
        File file = new File(customMedia.getPath());
        File file2 = new File(file.getParent() + File.separator + str);
        if (file.exists() && !file2.exists() && file.renameTo(file2) && file2.exists()) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("_data", file2.getAbsolutePath());
            context.getContentResolver().update(MediaStore.Files.getContentUri("external"), contentValues, "_id=" + customMedia.getId(), null);
            Toast.makeText(context, "Rename successfully", 0).show();
            return file2.getAbsolutePath();
        }
        return null;
    }

    /**
     * Builds the new path beside the item's current path and stores it through
     * DatabaseHelper.updateHiddenData; the file on disk is not moved here. Returns null when that
     * name already exists or the update throws.
     */
    public static String renameHiddenItem(Context context, CustomMediaPrivate customMediaPrivate, String newName) {
        File file = new File(new File(customMediaPrivate.getPath()).getParent() + File.separator + newName);
        if (!file.exists()) {
            try {
                DatabaseHelper databaseHelper = new DatabaseHelper(context);
                databaseHelper.updateHiddenData(customMediaPrivate.getId(), file.getAbsolutePath());
                databaseHelper.close();
                return file.getAbsolutePath();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @SuppressLint({"WrongConstant"})
    public static void shareImages(Context context, ArrayList uris) {
        if (uris != null) {
            try {
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("image/*");
                intent.setAction("android.intent.action.SEND_MULTIPLE");
                intent.putParcelableArrayListExtra("android.intent.extra.STREAM", uris);
                context.startActivity(Intent.createChooser(intent, "Share Image"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads what the tabs read: the media list, the date sections with the timeline's items, and
     * the albums.
     */
    public static synchronized void initGallery(Context context) {
        loadMedia(context);
        // buildAlbumIndex reads item 0, so it is skipped when no media was found.
        if (!GalleryData.mediaList.isEmpty()) {
            buildAlbumIndex(context);
        }
        // favoriteList becomes a full copy of the freshly loaded media list.
        GalleryData.favoriteList.clear();
        GalleryData.favoriteList.addAll(GalleryData.mediaList);
        loadAlbums(context);
    }

    /**
     * The first load after the splash shows its progress dialog.
     */
    public static void showLoading(Activity activity) {
        showProgress = true;
    }

    /**
     * Reloads the media list and the albums after items come back from the private album. It
     * queues behind the tabs' background loads, which go through the same lists; a reload started
     * on the main thread meanwhile waits for it, since the rebuilds hold one lock.
     */
    public static void refreshMedia(final Context context) {
        AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                initGallery(context);
            }
        });
    }
}
