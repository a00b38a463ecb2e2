/*
 * Wraps one PopupWindow whose touch interceptor closes it on any touch outside its bounds. A
 * content view must be set, directly or from a layout id, before show(). show() only configures
 * the window: background, wrap-content size, focus and outside touches. It displays nothing; a
 * subclass positions and shows the window through the public popupWindow and windowManager fields.
 */
package app.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class PopupHelper {
    /**
     * Never assigned in this class, so show() always falls back to an empty BitmapDrawable.
     */
    private Drawable background = null;
    private Context context;
    private View contentView;
    public PopupWindow popupWindow;
    public WindowManager windowManager;

    public PopupHelper(Context context) {
        this.context = context;
        this.popupWindow = new PopupWindow(context);
        // Installed once here and kept for the window's lifetime, so every showing gets the same
        // dismiss-on-outside-touch behaviour.
        this.popupWindow.setTouchInterceptor(new TouchDismisser());
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    public void dismiss() {
        this.popupWindow.dismiss();
    }

    public void show() {
        if (this.contentView == null) {
            throw new IllegalStateException("setContentView was not called with a view to display.");
        }
        if (this.background == null) {
            this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
        } else {
            this.popupWindow.setBackgroundDrawable(this.background);
        }
        // -2 is WRAP_CONTENT, so the window sizes itself to its content in both directions.
        this.popupWindow.setWidth(-2);
        this.popupWindow.setHeight(-2);
        this.popupWindow.setTouchable(true);
        this.popupWindow.setFocusable(true);
        this.popupWindow.setOutsideTouchable(true);
        this.popupWindow.setContentView(this.contentView);
    }

    @SuppressLint("WrongConstant")
    public void setContentViewLayout(int layoutID) {
        setContentView(((LayoutInflater) this.context.getSystemService("layout_inflater")).inflate(layoutID, null));
    }

    public void setContentView(View contentView) {
        this.contentView = contentView;
        this.popupWindow.setContentView(contentView);
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        this.popupWindow.setOnDismissListener(onDismissListener);
    }

    public class TouchDismisser implements View.OnTouchListener {
        public TouchDismisser() {
        }

        // Closes the popup when a touch lands outside of it
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Every other action returns false, so the touch is handled normally inside the popup.
            if (event.getAction() != 4) {
                return false;
            }
            // Dismisses the outer helper's window and consumes the event.
            PopupHelper.this.popupWindow.dismiss();
            return true;
        }
    }
}
