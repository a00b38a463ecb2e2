/*
 * Plays the same automatic slide show as SlideShowActivity, but over GalleryData.favoriteItems,
 * loading each picture from getNewPath(). onCreate reads the start page from the intent and always
 * applies DefaultPageTransformer, ignoring any preference. It schedules a Handler tick one second
 * later that then advances one page every slideTimeDelay seconds. The last page, a back press, or
 * a touch or tap ends the show through onBackPressed, which empties the handler.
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

import androidx.viewpager.widget.PagerAdapter;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import app.gallery.GalleryData;
import photo.gallery.core.util.PrefUtils;
import photo.gallery.core.util.DefaultPageTransformer;

import spe.photogallery.trentss.R;
import spe.photogallery.trentss.widget.CustomViewPager;

public class SlideShowPrivateActivity  extends AppCompatActivity {

    private Activity ctx = this;
    /**
     * Start index from the intent, moved forward only by the tick.
     */
    private int currentPosition = 0;
    private CustomViewPager viewPager;
    private Runnable slideRunnable;
    private Handler slideHandler;
    /**
     * Same adapter as the public slide show, but backed by GalleryData.favoriteItems and
     * getNewPath() (the hidden copy).
     */
    public class PhotoPagerAdapter extends PagerAdapter {


        @Override
        public int getCount() {
            // The count tracks favoriteItems live, and instantiateItem indexes the same list, so
            // the two agree on positions.
            return GalleryData.favoriteItems.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            if (GalleryData.favoriteItems.contains(object)) {
                return GalleryData.favoriteItems.indexOf(object);
            } else {
                // Marks views whose object has left favoriteItems as removed.
                return -2; // POSITION_NONE
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(container.getContext());
            photoView.setOnViewTapListener(new TouchExitListener());
            photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // getNewPath, not getPath, names the file that Glide loads, at an 800 by 800 target
            // size.
            String fullpath = GalleryData.favoriteItems.get(position).getNewPath();
            Glide.with(container.getContext()).load(fullpath).override(800, 800).into(photoView);
            // -1 is MATCH_PARENT for both sizes, so the picture fills the page.
            container.addView(photoView, -1, -1);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
    @Override
    public void onBackPressed() {
        if (slideHandler != null) {
            // A null token removes every pending tick; nulling the field makes onDestroy skip it.
            slideHandler.removeCallbacksAndMessages(null);
            slideHandler = null;
        }
        super.onBackPressed();
        System.gc();
    }

    // A show left without back (rotation, a system finish) stops its ticks here.
    @Override
    public void onDestroy() {
        if (slideHandler != null) {
            slideHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_slide_show);

        // Needs an intent with extras; without KEY_POSITION the show starts at 0.
        currentPosition = getIntent().getExtras()
                .getInt(GalleryData.KEY_POSITION, 0);
        viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(new PhotoPagerAdapter());
        viewPager.setCurrentItem(currentPosition);
        // The transition is fixed here, whatever the slideanimation preference says.
        viewPager.setPageTransformer(true, new DefaultPageTransformer());
        slideHandler = new Handler();

        // A seconds string becomes milliseconds, so "1.5" gives 1500; a non-numeric preference
        // throws inside onCreate.
        final int delay = (int) (Float.parseFloat(PrefUtils.getPref(ctx,"slideTimeDelay")) * 1000);
        // The first tick waits a fixed 1000 ms. With four items and start 2, it moves to index 3;
        // the next tick finds 3+1 < 4 false and closes the show.
        slideHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Stores itself so each tick can post itself again; onBackPressed clears the
                // handler, the first tick included.
                slideRunnable = this;
                if(currentPosition+1 < GalleryData.favoriteItems.size()) {
                    viewPager.setCurrentItem(++currentPosition, true);
                    slideHandler.postDelayed(slideRunnable, delay); // Delay in milliseconds here
                } else {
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
            // Any action, including the first finger down, ends the show; returning false leaves
            // the event to the pager.
            onBackPressed();
            return false;
        }

        // A loaded picture takes the pager's touches; its tap reaches here instead.
        @Override
        public void onViewTap(View view, float x, float y) {
            onBackPressed();
        }
    }

}
