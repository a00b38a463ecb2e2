/*
 * Checks that a slideshow started from the private viewer shows hidden pictures loaded from their
 * hidden copies, because the media's original paths do not exist. The test creates the hidden
 * files, registers them in DatabaseHelper, opens ShowPrivateImageActivity, and starts the
 * slideshow from its popup. It then builds the slideshow from the intent the viewer sent and waits
 * for both pages to get drawables.
 */
package spe.photogallery.trentss.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static spe.photogallery.trentss.TestHelpers.await;

import android.app.Application;
import android.content.Intent;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import app.gallery.DatabaseHelper;
import app.gallery.GalleryData;
import app.gallery.model.CustomMedia;
import spe.photogallery.trentss.R;

@RunWith(RobolectricTestRunner.class)
public class SlideShowPrivateActivityTest {
    /** Two hidden pictures whose original paths are gone: the show from the private viewer loads the hidden copies. */
    @Test
    public void privateViewerSlideshowShowsTheHiddenPictures() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new File(GalleryData.galleryPathSlash + "gallery").delete();
        DatabaseHelper db = new DatabaseHelper(app);
        for (int id = 1; id <= 2; id++) {
            // Each hidden copy is a real 40×30 image under .private, so the slideshow has
            // something it can decode.
            File hidden = new File(GalleryData.galleryPath, ".private/" + id + ".jpg");
            hidden.getParentFile().mkdirs();
            ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", hidden);
            // The original path points under /gone/, where no file exists, so only the hidden copy
            // can supply the picture.
            db.addHidden(new CustomMedia(id, 1, 1000L * id, "", "b1", "Camera", "/gone/" + id + ".jpg"), hidden.getPath());
        }
        db.close();
        // The viewer is opened on media id 2, the second hidden row.
        Intent open = new Intent(app, ShowPrivateImageActivity.class).putExtra(GalleryData.KEY_MEDIA_ID, 2);
        ShowPrivateImageActivity viewer = Robolectric.buildActivity(ShowPrivateImageActivity.class, open).setup().get();
        ViewPager viewerPager = viewer.findViewById(R.id.viewpager);
        // The adapter is set after the hidden list loads, so the test waits for it before opening
        // the menu.
        await(() -> viewerPager.getAdapter() != null);

        shadowOf(viewer).clickMenuItem(R.id.menu_show);
        // The popup comes from Robolectric's latest popup window, and its slideshow entry starts
        // the next activity.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.popupSlide).performClick();
        Intent slides = shadowOf(viewer).getNextStartedActivity();
        assertEquals(SlideShowPrivateActivity.class.getName(), slides.getComponent().getClassName());
        SlideShowPrivateActivity show = Robolectric.buildActivity(SlideShowPrivateActivity.class, slides).setup().get();
        ViewPager pager = show.findViewById(R.id.viewpager);
        // The slideshow must start on the page the viewer showed. With two pictures, both pages
        // are laid out as children.
        assertEquals(viewerPager.getCurrentItem(), pager.getCurrentItem());
        assertEquals(2, pager.getChildCount());
        await(() -> ((ImageView) pager.getChildAt(0)).getDrawable() != null
                && ((ImageView) pager.getChildAt(1)).getDrawable() != null);
    }
}
