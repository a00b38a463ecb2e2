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

import com.github.chrisbanes.photoview.PhotoView;

import d.c.a.e_2;

import e.d.a.b;
import e.d.a.j_2;

import photo.gallery.core.util.GalleryData;
import photo.gallery.core.util.PrefUtils;
import photo.gallery.core.util.SlideAnimation0;

import spe.photogallery.trentss.R;
import spe.photogallery.trentss.widget.CustomViewPager;

public class SlideShowPrivateActivity  extends e_2 {

    private Activity ctx = this;
    private int currentPosition = 0;
    private CustomViewPager viewPager;
    private Runnable slideRunnable;
    private Handler slideHandler;
    /**
     * Same adapter as the public slide show, but backed by GalleryData.privateImages and
     * getFilePath().
     */
    public class PhotoPagerAdapter extends d.j0.a.a {


        @Override
        public int e() {
            return GalleryData.privateImages.size();
        }

        @Override
        public boolean k(View view, Object object) {
            return view == object;
        }

        @Override
        public int f(Object object) {
            if (GalleryData.privateImages.contains(object)) {
                return GalleryData.privateImages.indexOf(object);
            } else {
                // Marks views whose object has left privateImages as removed.
                return -2; // POSITION_NONE
            }
        }

        @Override
        public Object j(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(container.getContext());
            photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            String fullpath = GalleryData.privateImages.get(position).getFilePath();
            ((j_2) b.D(container.getContext()).r(fullpath).F0(800, 800)).s1(photoView);
            container.addView(photoView, -1, -1);
            return photoView;
        }

        @Override
        public void b(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
    /**
     * Cancels the pending slide tick before closing. Nulling the handler makes repeated calls
     * harmless.
     */
    @Override
    public void onBackPressed() {
        if (slideHandler != null) {
            slideHandler.removeCallbacks(slideRunnable);
            slideHandler = null;
        }
        super.onBackPressed();
        System.gc();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_slide_show);

        currentPosition = getIntent().getExtras()
                .getInt(GalleryData.EXTRA_POSITION, 0);
        viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(new PhotoPagerAdapter());
        viewPager.setCurrentItem(currentPosition);
        // Always uses the first animation; the "slideanimation" preference is not consulted here.
        viewPager.W(true, new SlideAnimation0());
        slideHandler = new Handler();

        // Seconds from the preference times 1000, so "2" becomes 2000 ms. The first slide still
        // waits a fixed 1000 ms.
        final int delay = Integer.parseInt(PrefUtils.getPref(ctx,"slideTimeDelay")) * 1000;
        slideHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Stores itself so onBackPressed can remove exactly this callback from the
                // handler.
                slideRunnable = this;
                if(currentPosition+1 <= GalleryData.privateImages.size()) {
                    viewPager.S(++currentPosition, true);
                    slideHandler.postDelayed(slideRunnable, delay); // Delay in milliseconds here
                } else {
                    onBackPressed();
                }
            }
        }, 1000);

        viewPager.setOnTouchListener(new TouchExitListener());
    }

    // any touch on the pager ends the slide show
    public class TouchExitListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            motionEvent.getAction();
            onBackPressed();
            return false;
        }
    }

}
