/*
 * Each touch on the view goes through onTouch into a GestureDetector built once in the
 * constructor. When a fling ends, the detector calls onFling, which measures the gesture and calls
 * the subclass's onSwipe if it passes.
 */
package app.gallery;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that calls onSwipe() when a fling is mostly horizontal. It never consumes the
 * touch, so the view under it still scrolls.
 */
public abstract class SwipeListener implements View.OnTouchListener {
    private static final int MIN_DISTANCE = 100;
    private static final int MIN_VELOCITY = 100;
    private final GestureDetector detector;

    public SwipeListener(Context context) {
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // e1 can be null when the detector did not see the gesture's down event; without
                // it no distance can be measured.
                if (e1 == null) {
                    return false;
                }
                float dx = e2.getX() - e1.getX();
                float dy = e2.getY() - e1.getY();
                // Both directions count because only absolute values are compared: dx = -150, dy =
                // 40, velocityX = -300 px/s passes, while dx = 80 fails the 100-pixel minimum.
                if (Math.abs(dx) > Math.abs(dy) && Math.abs(dx) > MIN_DISTANCE
                        && Math.abs(velocityX) > MIN_VELOCITY) {
                    onSwipe();
                    return true;
                }
                return false;
            }
        });
    }

    public abstract void onSwipe();

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        detector.onTouchEvent(event);
        return false;
    }
}
