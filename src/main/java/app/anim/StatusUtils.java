/*
 * Builds a list of status media and offers small file helpers around it. loadItems fills a list of
 * SavedStatusItem entries, newest first, from either the hidden .Statuses folder or the app's
 * download folder. The other methods copy, delete, check, classify and share those files.
 * Class-wide state links the calls: loadItems records the folder it listed in statusDir, shareFile
 * uses the sharing flag with ResetShareRunnable to ignore repeat calls for one second, and
 * showToast keeps one toast so a new message replaces the old. File kinds are guessed from file
 * names only.
 */
package app.anim;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.text.format.DateUtils;
import android.util.Log;
import android.widget.Toast;

import app.model.SavedStatusItem;

import androidx.annotation.Nullable;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.comparator.LastModifiedFileComparator;

import java.io.File;
import java.io.FileFilter;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class StatusUtils {

    public static final String APP_NAME = "WhatsApp Status Downloader";
    public static final String VIDEO = "video";
    /**
     * Set by loadItems to the folder it is about to list. It keeps its previous value when looking
     * up the status folder throws.
     */
    public static File statusDir;
    /**
     * The last toast shown by showToast, kept so the next call can cancel it first.
     */
    private static Toast toast;
    /**
     * True from the start of a share until ResetShareRunnable runs about one second later;
     * shareFile does nothing while it is set.
     */
    private static boolean sharing;

    /**
     * Returns its argument, so a caller can set and test the flag in one expression.
     */
    public static boolean setSharing(boolean z) {
        sharing = z;
        return z;
    }

    /**
     * Any exception from FileUtils.copyFileToDirectory is printed and reported as false.
     */
    public static boolean copyToDownloadDir(String path) {
        try {
            FileUtils.copyFileToDirectory(new File(path), getDownloadDir());
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns false both when the file is missing and when the delete fails. Only the second case
     * is logged, along with successful deletes.
     */
    public static boolean deleteFile(String path) {
        File file = new File(path);
        if (file.exists()) {
            if (file.delete()) {
                Log.e("abccccccc", "file Deleted :" + path);
                return true;
            }
            Log.e("abccccccc", "file not Deleted :" + path);
            return false;
        }
        return false;

    }

    /**
     * Always clears arrayList first, so a missing or unreadable folder leaves it empty. Type 5
     * lists the status folder; any other value lists the download folder.
     */
    public static void loadItems(int statusType, ArrayList<SavedStatusItem> arrayList) {
        arrayList.clear();
        if (statusType == 5) {
            try {
                statusDir = getWhatsAppStatusDir();
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        } else {
            statusDir = getDownloadDir();
        }
        if (statusDir != null && statusDir.exists() && statusDir.isDirectory()) {
            ArrayList allFiles = new ArrayList();
            List files;
            if (statusType == 5) {
                // files from the last 24 hours, minus those whose names already exist in the download folder
                files = new ArrayList(Arrays.asList(statusDir.listFiles(new RecentFileFilter(System.currentTimeMillis()))));


                File downloadDir = getDownloadDir();
                // With no download folder, the saved list is empty and no status file is filtered
                // out.
                File[] savedFiles = downloadDir != null ? downloadDir.listFiles() : new File[0];
                ArrayList alreadySaved = new ArrayList();
                Iterator it = files.iterator();
                while (it.hasNext()) {
                    File file = (File) it.next();
                    // Matching is by bare file name only, so a saved file with the same name hides
                    // a status file even if its content differs.
                    for (File savedFile : savedFiles) {
                        if (file.getName().equals(savedFile.getName())) {
                            alreadySaved.add(file);
                        }
                    }
                }
                // removeAll can work here because files was copied into an ArrayList. The
                // fixed-size list from Arrays.asList throws UnsupportedOperationException when an
                // element is removed.
                files.removeAll(alreadySaved);
            } else {
                // Download-folder entries are only read, so the fixed-size Arrays.asList view is
                // enough.
                files = Arrays.asList(statusDir.listFiles());
            }

            allFiles.addAll(files);
            // Sorts by last-modified time with the newest first, so the first item in arrayList is
            // the most recent file.
            Collections.sort(allFiles, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
            Iterator it2 = allFiles.iterator();
            while (it2.hasNext()) {
                File file = (File) it2.next();
                SavedStatusItem savedStatusItem = null;
                // An image becomes type 1 and a video type 2, judged by extension. For example,
                // a.jpg is 1, b.mp4 is 2, and c.txt is dropped.
                if (isImage(file.getAbsolutePath())) {
                    savedStatusItem = new SavedStatusItem(1, file.getAbsolutePath(), file.getName());
                } else if (isVideo(file.getAbsolutePath())) {
                    savedStatusItem = new SavedStatusItem(2, file.getAbsolutePath(), file.getName());
                }
                if (savedStatusItem != null) {
                    arrayList.add(savedStatusItem);
                }
            }
        }
    }

    /**
     * Points at Pictures/Status Downloader under external storage. If nothing exists at that path,
     * it tries to create the folders and returns null when that fails.
     */
    @Nullable
    public static File getDownloadDir() throws NullPointerException {
        File externalStorageDirectory = Environment.getExternalStorageDirectory();
        String fileSeparator = File.separator;
        File file = new File(externalStorageDirectory + fileSeparator + "Pictures" + fileSeparator + "Status Downloader" + fileSeparator);
        if (file.exists() || file.isDirectory() || file.mkdirs()) {
            return file;
        }
        return null;
    }

    /**
     * Only builds the .Statuses path under external storage's Media folder. It neither checks nor
     * creates it; loadItems checks that it exists.
     */
    public static File getWhatsAppStatusDir() {
        File externalStorageDirectory = Environment.getExternalStorageDirectory();
        String fileSeparator = File.separator;
        StringBuilder sb = new StringBuilder();
        sb.append(externalStorageDirectory);
        sb.append(fileSeparator);
        sb.append("WhatsApp");
        sb.append(fileSeparator);
        sb.append("Media");
        sb.append(fileSeparator);
        sb.append(".Statuses");
        return new File(sb.toString());
    }

    /**
     * path is a bare name joined onto the download folder. Any exception counts as not found.
     */
    public static boolean fileExists(String path) {
        try {
            File file = new File((getDownloadDir() + File.separator) + path);
            StringBuilder sb = new StringBuilder();
            sb.append("");
            sb.append(file.getAbsolutePath());
            Log.d("myFile", sb.toString());
            if (file.exists()) {
                return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The MIME type comes from the name's extension alone; an unknown extension yields null and so
     * false. For example, photo.png maps to image/png and returns true.
     */
    public static boolean isImage(String str) {
        String guessContentTypeFromName = URLConnection.guessContentTypeFromName(str);
        if (guessContentTypeFromName == null || !guessContentTypeFromName.startsWith("image")) {
            return false;
        }
        return true;
    }

    public static boolean isVideo(String str) {
        String guessContentTypeFromName = URLConnection.guessContentTypeFromName(str);
        // Like isImage but needs a type starting with "video"; the same constant is reused as the
        // prefix here.
        if (guessContentTypeFromName == null || !guessContentTypeFromName.startsWith(VIDEO)) {
            return false;
        }
        return true;
    }

    @SuppressLint({"WrongConstant"})
    public static void shareFile(Context context, String str) {
        // Calls made within about one second of an earlier share are ignored silently.
        if (!sharing) {

            sharing = true;
            // A Handler built without a Looper binds to the calling thread's Looper, so shareFile
            // must be called on a thread that has one, such as the main thread.
            new Handler().postDelayed(new ResetShareRunnable(), 1000);
            Intent intent = new Intent("android.intent.action.SEND");
            // Any file that is not recognised as video is sent with the image type.
            intent.setType(isVideo(str) ? "video/*" : "image/*");
            intent.putExtra("android.intent.extra.SUBJECT", APP_NAME);
            intent.putExtra("android.intent.extra.TITLE", "Status Downloader App ");
            intent.putExtra("android.intent.extra.STREAM", Uri.fromFile(new File(str)));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                // Starting the chooser fails when no activity can take the intent; the user then
                // sees a toast instead of a crash.
                context.startActivity(Intent.createChooser(intent, "Choose one..."));
            } catch (Exception unused) {
                showToast(context, "Not any app to handle this action");
            }
        }
    }

    @SuppressLint({"WrongConstant"})
    public static void showToast(Context context, String str) {
        // Cancelling first makes quick successive messages replace each other instead of queueing.
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context, str, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static class RecentFileFilter implements FileFilter {
        /**
         * Captured once, so every file in one listing is measured against the same instant.
         */
        private final long now;

        public RecentFileFilter(long j) {
            this.now = j;
        }

        @Override
        public boolean accept(File file) {
            // Future timestamps also pass. A lastModified of 0 fails.
            return this.now - file.lastModified() <= DateUtils.DAY_IN_MILLIS;
        }
    }

    /**
     * Posted by shareFile with a 1000 ms delay; it clears the flag so sharing works again.
     */
    public static class ResetShareRunnable implements Runnable {
        @Override
        public void run() {
            StatusUtils.setSharing(false);
        }
    }
}
