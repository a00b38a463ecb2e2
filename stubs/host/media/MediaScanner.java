/*
 * Stand-in for the host's media scanner behind MediaScannerConnection.scanFile, which Robolectric
 * only records. It looks each path up in the media store (MediaStoreProvider indexes the file on
 * the query) and answers the callback, on the main thread, with the file's content uri, or null
 * for a file the store does not hold. The start and the tests register it as a Robolectric shadow
 * (@Config(shadows = MediaScanner.class)), beside the provider.
 */
package host.media;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(MediaScannerConnection.class)
public class MediaScanner {

    @Implementation
    protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
            MediaScannerConnection.OnScanCompletedListener callback) {
        for (String path : paths) {
            Uri uri = null;
            try (Cursor c = context.getContentResolver().query(MediaStore.Files.getContentUri("external"),
                    new String[]{"_id", "media_type"}, "_data=?", new String[]{path}, null)) {
                if (c != null && c.moveToFirst()) {
                    uri = ContentUris.withAppendedId(c.getInt(1) == 1
                            ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                            : MediaStore.Video.Media.EXTERNAL_CONTENT_URI, c.getLong(0));
                }
            }
            final Uri found = uri;
            if (callback != null) {
                new Handler(Looper.getMainLooper()).post(() -> callback.onScanCompleted(path, found));
            }
        }
    }
}
