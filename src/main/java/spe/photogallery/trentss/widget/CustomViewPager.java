/*
 * A ViewPager whose page-change animation always lasts 1500 ms on a decelerating curve: both
 * constructors swap the private mScroller field for a FixedDurationScroller by reflection. If the
 * field cannot be found or set, the error is logged and the stock scroller stays.
 */
package spe.photogallery.trentss.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context) {
        super(context, null);
        replaceScroller();
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        replaceScroller();
    }

    private void replaceScroller() {
        try {
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            scroller.set(this, new FixedDurationScroller(getContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public class FixedDurationScroller extends Scroller {

        public FixedDurationScroller(Context context) {
            super(context, new DecelerateInterpolator());
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // The requested duration is ignored, so a settle after a short swipe takes as long as
            // a jump set in code.
            super.startScroll(startX, startY, dx, dy, 1500);//set the duration of scroller here
        }
    }

    /**
     * An IllegalArgumentException from ViewPager's own intercept logic is swallowed and treated as
     * not intercepting.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException ex) {
            return false;
        }
    }

}
