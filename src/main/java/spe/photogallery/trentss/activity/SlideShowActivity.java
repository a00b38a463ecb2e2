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

import e.a.a.a.b;
import e.a.a.a.c_2;
import e.a.a.a.f_2;
import e.a.a.a.h_2;
import e.a.a.a.i_2;
import e.a.a.a.j_2;
import e.a.a.a.k_2;
import e.a.a.a.m;
import e.a.a.a.n;
import e.a.a.a.o;
import e.a.a.a.p;
import e.a.a.a.q;
import e.a.a.a.r;
import e.a.a.a.s;
import e.a.a.a.t;

import photo.gallery.core.util.GalleryData;
import photo.gallery.core.util.PrefUtils;
import photo.gallery.core.util.SlideAnimation0;

import spe.photogallery.trentss.R;
import spe.photogallery.trentss.widget.CustomViewPager;

public class SlideShowActivity extends e_2 {

    /**
     * Kept as a field so the anonymous Runnable in onCreate can pass the activity to PrefUtils.
     */
    private Activity ctx = this;
    /**
     * Index of the image on screen. It starts from the launching intent and advances by one on
     * each slide tick.
     */
    private int currentPosition = 0;
    private CustomViewPager viewPager;
    /**
     * Null until the first tick runs, because the Runnable stores itself here. onBackPressed
     * removes this from the handler to stop the loop.
     */
    private Runnable slideRunnable;
    /**
     * Set to null once the show ends, so a second onBackPressed call skips removing callbacks.
     */
    private Handler slideHandler;

    /**
     * Pages are built straight from GalleryData.images, so the page count and indices follow that
     * shared list.
     */
    public class PhotoPagerAdapter extends d.j0.a.a {


        @Override
        public int e() {
            return GalleryData.images.size();
        }

        @Override
        public boolean k(View view, Object object) {
            return view == object;
        }

        @Override
        public int f(Object object) {
            // An object no longer in the list gets -2, so it is treated as removed rather than
            // kept at a stale index.
            if (GalleryData.images.contains(object)) {
                return GalleryData.images.indexOf(object);
            } else {
                return -2; // POSITION_NONE
            }
        }

        @Override
        public Object j(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(container.getContext());
            photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            String fullpath = GalleryData.images.get(position).getPath();
            ((e.d.a.j_2) e.d.a.b.D(container.getContext()).r(fullpath).F0(800, 800)).s1(photoView);
            // -1, -1 gives the view match-parent width and height inside the container.
            container.addView(photoView, -1, -1);
            return photoView;
        }

        @Override
        public void b(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * The "slideanimation" preference holds "0" to "16", each picking one transformer. Any other
     * value leaves the pager's default transition. The preference is read again for each
     * comparison, and it must not be null or equals() will throw.
     */
    private void applyPageAnimation() {
        if (PrefUtils.getPref(this, "slideanimation").equals("0")) {
            viewPager.W(true, new SlideAnimation0());
        } else if (PrefUtils.getPref(this, "slideanimation").equals("1")) {
            viewPager.W(true, new b());
        } else if (PrefUtils.getPref(this, "slideanimation").equals("2")) {
            viewPager.W(true, new c_2());
        } else if (PrefUtils.getPref(this, "slideanimation").equals("3")) {
            viewPager.W(true, new e.a.a.a.e_2());
        } else if (PrefUtils.getPref(this, "slideanimation").equals("4")) {
            viewPager.W(true, new f_2());
        } else if (PrefUtils.getPref(this, "slideanimation").equals("5")) {
            viewPager.W(true, new h_2());
        } else if (PrefUtils.getPref(this, "slideanimation").equals("6")) {
            viewPager.W(true, new i_2());
        } else if (PrefUtils.getPref(this, "slideanimation").equals("7")) {
            viewPager.W(true, new j_2());
        } else if (PrefUtils.getPref(this, "slideanimation").equals("8")) {
            viewPager.W(true, new k_2());
        } else if (PrefUtils.getPref(this, "slideanimation").equals("9")) {
            viewPager.W(true, new m());
        } else if (PrefUtils.getPref(this, "slideanimation").equals("10")) {
            viewPager.W(true, new n());
        } else if (PrefUtils.getPref(this, "slideanimation").equals("11")) {
            viewPager.W(true, new o());
        } else if (PrefUtils.getPref(this, "slideanimation").equals("12")) {
            viewPager.W(true, new p());
        } else if (PrefUtils.getPref(this, "slideanimation").equals("13")) {
            viewPager.W(true, new q());
        } else if (PrefUtils.getPref(this, "slideanimation").equals("14")) {
            viewPager.W(true, new r());
        } else if (PrefUtils.getPref(this, "slideanimation").equals("15")) {
            viewPager.W(true, new s());
        } else if (PrefUtils.getPref(this, "slideanimation").equals("16")) {
            viewPager.W(true, new t());
        }
    }

    @Override
    public void onBackPressed() {
        if (slideHandler != null) {
            slideHandler.removeCallbacks(slideRunnable);
            slideHandler = null;
        }
        super.onBackPressed();
        // Requests a collection after the slide show's pages and images are released.
        System.gc();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_slide_show);

        // getExtras() must not be null here, so the launching intent has to carry extras.
        currentPosition = getIntent().getExtras()
                .getInt(GalleryData.EXTRA_POSITION, 0);
        viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(new PhotoPagerAdapter());
        viewPager.setCurrentItem(currentPosition);

        applyPageAnimation();
        slideHandler = new Handler();

        // The preference is in whole seconds, so "2" gives a 2000 ms gap between slides. A
        // non-numeric value makes parseInt throw inside onCreate.
        final int delay = Integer.parseInt(PrefUtils.getPref(ctx,"slideTimeDelay")) * 1000;
        // The first advance happens after a fixed 1000 ms. The delay from the preference applies
        // only between later slides.
        slideHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                slideRunnable = this;
                if(currentPosition+1 <= GalleryData.images.size()) {
                    // Pre-increments so the field and the pager stay on the same index. Each tick
                    // re-posts itself until the condition fails.
                    viewPager.S(++currentPosition, true);
                    slideHandler.postDelayed(slideRunnable, delay); // Delay in milliseconds here
                } else {
                    onBackPressed();
                }
            }
        }, 1000);

        // Any touch ends the show, so manual swiping is not possible during playback.
        viewPager.setOnTouchListener(new TouchExitListener());
    }

    // any touch on the pager ends the slide show
    public class TouchExitListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            motionEvent.getAction();
            // Stops the pending slide callback before leaving. Returning false lets the pager also
            // see the event.
            onBackPressed();
            return false;
        }
    }

}
