/*
 * Runs a full-screen automatic slide show over the shared GalleryData.favoriteList. onCreate
 * builds a pager whose adapter reads that list directly, jumps to the position passed in the
 * intent, applies the transition chosen in the slideanimation preference and starts a Handler
 * loop. The loop advances one animated page after one second and then every slideTimeDelay
 * seconds. At the last item it calls onBackPressed, and any touch on the pager or tap on a picture
 * calls it too; onBackPressed empties and drops the handler so no later tick runs.
 */
package spe.photogallery.trentss.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;
import com.bumptech.glide.Glide;

import androidx.appcompat.app.AppCompatActivity;

import app.anim.AccordionPageTransformer;
import app.anim.BackgroundToForegroundPageTransformer;
import app.anim.CubeInPageTransformer;
import app.anim.CubeOutPageTransformer;
import app.gallery.core.util.GalleryPageTransformer;
import app.anim.FlipHorizontalPageTransformer;
import app.anim.FlipVerticalPageTransformer;
import app.anim.ForegroundToBackgroundPageTransformer;
import app.anim.RotateDownPageTransformer;
import app.anim.RotateUpPageTransformer;
import app.anim.ScaleInOutPageTransformer;
import app.anim.StackPageTransformer;
import app.anim.TabletPageTransformer;
import app.anim.ZoomInPageTransformer;
import app.anim.ZoomOutSlidePageTransformer;
import app.anim.ZoomOutPageTransformer;

import app.gallery.GalleryData;
import photo.gallery.core.util.PrefUtils;
import photo.gallery.core.util.DefaultPageTransformer;

import spe.photogallery.trentss.R;
import spe.photogallery.trentss.widget.CustomViewPager;

public class SlideShowActivity extends AppCompatActivity {

    /**
     * Same object as this; used as the Context when the delay preference is read.
     */
    private Activity ctx = this;
    /**
     * Index of the page on screen, seeded from the intent extra and moved only by the slide tick,
     * which reads it to choose the next page.
     */
    private int currentPosition = 0;
    private CustomViewPager viewPager;
    /**
     * Null until the first tick runs, because the Runnable stores itself here. onBackPressed clears
     * the handler, the first tick included, to stop the loop.
     */
    private Runnable slideRunnable;
    /**
     * Created in onCreate and set to null in onBackPressed; the null checks there and in onDestroy
     * keep a second call from using a dropped handler.
     */
    private Handler slideHandler;

    /**
     * Pages are built straight from GalleryData.favoriteList, so the page count and indices follow
     * that shared list.
     */
    public class PhotoPagerAdapter extends androidx.viewpager.widget.PagerAdapter {


        @Override
        public int getCount() {
            // The page count follows the live size of the shared list, so an empty list gives a
            // pager with no pages.
            return GalleryData.favoriteList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is the PhotoView that instantiateItem returns, so an identity
            // comparison is enough.
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // An object found in favoriteList reports its index; anything else reports
            // POSITION_NONE (-2), which tells the pager to drop that page when the data set
            // changes.
            if (GalleryData.favoriteList.contains(object)) {
                return GalleryData.favoriteList.indexOf(object);
            } else {
                return -2; // POSITION_NONE
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page gets a new zoomable view with its own TouchExitListener, so tapping the
            // picture ends the show.
            PhotoView photoView = new PhotoView(container.getContext());
            photoView.setOnViewTapListener(new TouchExitListener());
            photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            String fullpath = GalleryData.favoriteList.get(position).getPath();
            // Glide loads the item's file path asynchronously, with an 800 by 800 target size.
            Glide.with(container.getContext()).load(fullpath).override(800, 800).into(photoView);
            // -1 is MATCH_PARENT for both width and height, so each page fills the pager.
            container.addView(photoView, -1, -1);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object is the PhotoView added in instantiateItem, so removing it undoes that
            // step.
            container.removeView((View) object);
        }
    }

    /**
     * Maps the slideanimation preference, a string "0" to "16", to a page transformer; any other
     * value sets no transformer here. The preference is read again for each comparison until one
     * matches. The true argument reverses the pages' drawing order, and "5" uses
     * GalleryPageTransformer's DEPTH type.
     */
    private void applyPageAnimation() {
        if (PrefUtils.getPref(this, "slideanimation").equals("0")) {
            viewPager.setPageTransformer(true, new DefaultPageTransformer());
        } else if (PrefUtils.getPref(this, "slideanimation").equals("1")) {
            viewPager.setPageTransformer(true, new AccordionPageTransformer());
        } else if (PrefUtils.getPref(this, "slideanimation").equals("2")) {
            viewPager.setPageTransformer(true, new BackgroundToForegroundPageTransformer());
        } else if (PrefUtils.getPref(this, "slideanimation").equals("3")) {
            viewPager.setPageTransformer(true, new CubeInPageTransformer());
        } else if (PrefUtils.getPref(this, "slideanimation").equals("4")) {
            viewPager.setPageTransformer(true, new CubeOutPageTransformer());
        } else if (PrefUtils.getPref(this, "slideanimation").equals("5")) {
            viewPager.setPageTransformer(true, new GalleryPageTransformer(GalleryPageTransformer.TransformType.DEPTH));
        } else if (PrefUtils.getPref(this, "slideanimation").equals("6")) {
            viewPager.setPageTransformer(true, new FlipHorizontalPageTransformer());
        } else if (PrefUtils.getPref(this, "slideanimation").equals("7")) {
            viewPager.setPageTransformer(true, new FlipVerticalPageTransformer());
        } else if (PrefUtils.getPref(this, "slideanimation").equals("8")) {
            viewPager.setPageTransformer(true, new ForegroundToBackgroundPageTransformer());
        } else if (PrefUtils.getPref(this, "slideanimation").equals("9")) {
            viewPager.setPageTransformer(true, new RotateDownPageTransformer());
        } else if (PrefUtils.getPref(this, "slideanimation").equals("10")) {
            viewPager.setPageTransformer(true, new RotateUpPageTransformer());
        } else if (PrefUtils.getPref(this, "slideanimation").equals("11")) {
            viewPager.setPageTransformer(true, new ScaleInOutPageTransformer());
        } else if (PrefUtils.getPref(this, "slideanimation").equals("12")) {
            viewPager.setPageTransformer(true, new StackPageTransformer());
        } else if (PrefUtils.getPref(this, "slideanimation").equals("13")) {
            viewPager.setPageTransformer(true, new TabletPageTransformer());
        } else if (PrefUtils.getPref(this, "slideanimation").equals("14")) {
            viewPager.setPageTransformer(true, new ZoomInPageTransformer());
        } else if (PrefUtils.getPref(this, "slideanimation").equals("15")) {
            viewPager.setPageTransformer(true, new ZoomOutSlidePageTransformer());
        } else if (PrefUtils.getPref(this, "slideanimation").equals("16")) {
            viewPager.setPageTransformer(true, new ZoomOutPageTransformer());
        }
    }

    @Override
    public void onBackPressed() {
        // Removing callbacks with a null token clears the pending tick. Nulling the field marks
        // the loop as ended, so onDestroy skips it.
        if (slideHandler != null) {
            slideHandler.removeCallbacksAndMessages(null);
            slideHandler = null;
        }
        super.onBackPressed();
        // Only a hint to the VM that it may collect now.
        System.gc();
    }

    // A show left without back (rotation, a system finish) stops its ticks here.
    @Override
    public void onDestroy() {
        // Only a handler not already dropped by onBackPressed needs emptying.
        if (slideHandler != null) {
            slideHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView, so this call comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_slide_show);

        // The launching intent must carry extras; if it has extras but no KEY_POSITION, the show
        // starts at page 0.
        currentPosition = getIntent().getExtras()
                .getInt(GalleryData.KEY_POSITION, 0);
        viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(new PhotoPagerAdapter());
        // The start page is set before the loop starts, because each tick advances from
        // currentPosition.
        viewPager.setCurrentItem(currentPosition);

        applyPageAnimation();
        // Created on the main thread, so its ticks run on the UI thread, where the pager may be
        // changed.
        slideHandler = new Handler();

        // The preference is in seconds and may have decimals, so "2.5" gives a 2500 ms gap between
        // slides. A non-numeric value makes parseFloat throw inside onCreate.
        final int delay = (int) (Float.parseFloat(PrefUtils.getPref(ctx,"slideTimeDelay")) * 1000);
        // The first tick waits a fixed 1000 ms and later ticks wait delay. With "2", three
        // favorites and start 0: page 1 shows at 1 s, page 2 at 3 s, and at 5 s the check 2+1 < 3
        // fails and the show closes.
        slideHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                slideRunnable = this;
                if(currentPosition+1 < GalleryData.favoriteList.size()) {
                    // The pre-increment moves the field and the pager together, and the smooth
                    // scroll lets the page transformer animate.
                    viewPager.setCurrentItem(++currentPosition, true);
                    slideHandler.postDelayed(slideRunnable, delay); // Delay in milliseconds here
                } else {
                    // At the last page the show closes itself rather than wrapping to the start.
                    onBackPressed();
                }
            }
        }, 1000);

        viewPager.setOnTouchListener(new TouchExitListener());
    }

    // any touch on the pager ends the slide show
    public class TouchExitListener implements View.OnTouchListener, PhotoViewAttacher.OnViewTapListener {

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            motionEvent.getAction();
            // Every action ends the show, including the first finger down; returning false leaves
            // the event to the pager's own handling.
            onBackPressed();
            return false;
        }

        // A loaded picture takes the pager's touches; its tap reaches here instead.
        @Override
        public void onViewTap(View view, float x, float y) {
            // Same exit as a touch on the pager, so the show ends whether or not a picture has
            // loaded.
            onBackPressed();
        }
    }

}
