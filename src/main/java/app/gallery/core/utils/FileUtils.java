package app.gallery.core.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;

import java.io.File;

/**
 * File-path helpers for the SD-card document tree.
 */
public class FileUtils {

    /**
     * The absolute folder path a tree uri stands for, without a trailing "/": the tree document id
     * "1234-ABCD:DCIM" gives /storage/1234-ABCD/DCIM, "1234-ABCD:" gives /storage/1234-ABCD and
     * "primary:X" gives the primary external storage folder plus /X.
     */
    public static String getPathFromUri(Uri treeUri, Context context) {
        String docId = DocumentsContract.getTreeDocumentId(treeUri);
        int colon = docId.indexOf(':');
        String volumeId = colon < 0 ? docId : docId.substring(0, colon);
        String folder = colon < 0 ? "" : docId.substring(colon + 1);
        String volumePath = "primary".equalsIgnoreCase(volumeId)
                ? Environment.getExternalStorageDirectory().getAbsolutePath()
                : new File("/storage", volumeId).getAbsolutePath();
        while (folder.endsWith("/")) {
            folder = folder.substring(0, folder.length() - 1);
        }
        return folder.isEmpty() ? volumePath : volumePath + "/" + folder;
    }
}
