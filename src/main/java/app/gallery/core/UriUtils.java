package app.gallery.core;

import android.net.Uri;
import android.provider.DocumentsContract;

/**
 * Helpers for the document-tree uris the SD-card picker returns.
 */
public class UriUtils {

    /**
     * True when the tree uri stands for the root of a volume: its tree document id is the volume
     * id followed by ":" with no folder after it, e.g. "1234-ABCD:" (but not "1234-ABCD:DCIM").
     */
    public static boolean isRootUri(Uri treeUri) {
        return DocumentsContract.getTreeDocumentId(treeUri).endsWith(":");
    }
}
