/*
 * Holds static, app-wide gallery state that GalleryState fills and the screens read. It keeps the
 * media list, the albums, the date sections, the favorites, the loading flags, the intent-extra
 * key names and the gallery folder path.
 */
package app.gallery;

import android.graphics.Bitmap;
import android.os.Environment;

import app.gallery.model.Album;
import app.gallery.model.CustomMedia;
import app.gallery.model.CustomMediaPrivate;
import app.gallery.model.Section;

import java.util.ArrayList;

public class GalleryData {
    /**
     * Rebuilt in place by GalleryState.loadAlbums: one entry per bucket, with the Favorite album,
     * when present, at index 0.
     */
    public static ArrayList<Album> albums = new ArrayList();

    /**
     * Filled by GalleryState.initGallery with a full copy of mediaList.
     */
    public static ArrayList<CustomMedia> favoriteList = new ArrayList<>();

    public static ArrayList<CustomMediaPrivate> favoriteItems = new ArrayList<>();

    public static final int MAX_SIZE = 900;

    public static String KEY_IMG_PATH = "INT_imgPath";

    public static String KEY_MEDIA_ID = "INT_mediaID";

    public static String KEY_BUCKET_ID = "INT_bucketId";

    public static String KEY_ALBUM_NAME = "INT_albumName";

    public static String KEY_POSITION = "INT_position";

    /**
     * The date sections built by GalleryState.buildAlbumIndex: each holds a date label and how
     * many consecutive media items share it.
     */
    public static ArrayList<Section> albumSummaries = new ArrayList<>();

    /**
     * Filled by GalleryState.loadMedia, newest first by datetaken; the albums, sections and
     * favoriteList are all derived from it.
     */
    public static ArrayList<CustomMedia> mediaList = new ArrayList();

    public static final String GALLERY_FOLDER = "Gallery";

    public static final String FAVORITE_ALBUM = "Favorite";

    public static Bitmap placeholderBitmap = null;

    public static boolean isLoading = false;

    /** Set when the open album is the Favorite album, whose items come from the database. */
    public static boolean fromDatabase = false;

    /**
     * Computed once when the class loads. galleryPathSlash is derived from it at the same moment,
     * so reassigning galleryPath later does not change it.
     */
    public static String galleryPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + GALLERY_FOLDER;

    public static String galleryPathSlash = galleryPath + "/";
}
