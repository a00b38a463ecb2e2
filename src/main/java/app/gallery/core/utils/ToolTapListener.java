/*
 * The RecyclerView hands each touch to onInterceptTouchEvent, which feeds a GestureDetector whose
 * onSingleTapUp returns true, so the detector reports true only for the lift that ends a single
 * tap; then the row under the finger and its adapter position go to the listener.
 */
package app.gallery.core.utils;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Turns a single tap on a row of a RecyclerView into onToolClick(row, position). It only watches
 * the touches: scrolling and the rows' own clicks go on as before.
 */
public class ToolTapListener implements RecyclerView.OnItemTouchListener {
    private OnToolClickListener listener;
    private GestureDetector gestureDetector;

    public ToolTapListener(Context context, OnToolClickListener listener) {
        this.listener = listener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        View child = rv.findChildViewUnder(e.getX(), e.getY());
        if (gestureDetector.onTouchEvent(e) && child != null && listener != null) {
            // The position can be RecyclerView.NO_POSITION (-1) when the row is not bound to an
            // adapter item.
            listener.onToolClick(child, rv.getChildAdapterPosition(child));
        }
        return false;
    }

    /**
     * Empty because onInterceptTouchEvent always returns false, so the RecyclerView never routes a
     * gesture here.
     */
    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    public interface OnToolClickListener {
        void onToolClick(View view, int position);
    }
}
