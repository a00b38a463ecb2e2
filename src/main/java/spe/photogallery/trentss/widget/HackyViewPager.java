/*
 * A ViewPager whose swiping can be switched off with setSwipeLocked. While it is locked, it
 * reports that it cannot scroll horizontally and neither intercepts nor handles touches, though
 * setCurrentItem still changes pages.
 */
package spe.photogallery.trentss.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class HackyViewPager extends ViewPager {
    private boolean swipeLocked;

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean getSwipeLocked() {
        return this.swipeLocked;
    }

    public void setSwipeLocked(boolean swipeLocked) {
        this.swipeLocked = swipeLocked;
    }

    public boolean canScrollHorizontally(int i) {
        if (this.swipeLocked || !super.canScrollHorizontally(i)) {
            return false;
        }
        return true;
    }

    /**
     * Any exception from the stock intercept logic is logged and counted as not intercepting, so
     * children keep receiving the gesture.
     */
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        try {
            if (this.swipeLocked || !super.onInterceptTouchEvent(motionEvent)) {
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * When locked, this returns false without passing the event on to ViewPager.
     */
    public boolean onTouchEvent(MotionEvent motionEvent) {
        return !this.swipeLocked && super.onTouchEvent(motionEvent);
    }
}
