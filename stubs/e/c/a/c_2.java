// Stand-in for the pinch-to-zoom touch handler the status pages set on their ImageView (the
// library is not served): two fingers zoom around the pinch centre, one finger pans the zoomed
// picture, by editing the ImageView's image matrix.
package e.c.a;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

public class c_2 implements View.OnTouchListener {

    private static final float MAX_SCALE = 4f;

    private final ScaleGestureDetector scaleDetector;
    private final Matrix matrix = new Matrix();
    private float scale = 1f;
    private float lastX, lastY;
    private int activePointer = -1;

    public c_2(Context context) {
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float target = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                float factor = target / scale;
                scale = target;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        ImageView imageView = (ImageView) view;
        if (imageView.getScaleType() != ImageView.ScaleType.MATRIX) {
            // start from the fitted picture the view shows now
            matrix.set(imageView.getImageMatrix());
            scale = 1f;
            imageView.setScaleType(ImageView.ScaleType.MATRIX);
        }
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                remember(event, 0);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // keep panning with a finger that stays down
                remember(event, event.getActionIndex() == 0 ? 1 : 0);
                break;
            case MotionEvent.ACTION_MOVE:
                int index = event.findPointerIndex(activePointer);
                if (index >= 0 && !scaleDetector.isInProgress() && scale > 1f) {
                    matrix.postTranslate(event.getX(index) - lastX, event.getY(index) - lastY);
                }
                if (index >= 0) {
                    lastX = event.getX(index);
                    lastY = event.getY(index);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                activePointer = -1;
                break;
        }
        keepInside(imageView);
        imageView.setImageMatrix(matrix);
        if (view.getParent() != null) {
            // a zoomed picture pans instead of turning the page
            view.getParent().requestDisallowInterceptTouchEvent(scale > 1f);
        }
        return true;
    }

    private void remember(MotionEvent event, int index) {
        activePointer = event.getPointerId(index);
        lastX = event.getX(index);
        lastY = event.getY(index);
    }

    /** Centres a picture smaller than the view and keeps a larger one covering it. */
    private void keepInside(ImageView imageView) {
        Drawable drawable = imageView.getDrawable();
        if (drawable == null) {
            return;
        }
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        matrix.mapRect(rect);
        matrix.postTranslate(shift(rect.left, rect.right, imageView.getWidth()),
                shift(rect.top, rect.bottom, imageView.getHeight()));
    }

    private static float shift(float start, float end, float size) {
        if (end - start <= size) {
            return (size - (end - start)) / 2f - start;
        }
        if (start > 0) {
            return -start;
        }
        return end < size ? size - end : 0;
    }
}
