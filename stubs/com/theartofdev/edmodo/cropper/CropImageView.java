// Stand-in for com.theartofdev.edmodo.cropper.CropImageView (android-image-cropper, not served): draws a
// picture fitted into the view with a crop frame and its guidelines; dragging inside the frame moves it,
// dragging near a corner resizes it; getCroppedImage returns the framed part of the picture.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

public class CropImageView extends View {
    private static final int NONE = 0, MOVE = 1, TOP_LEFT = 2, TOP_RIGHT = 3, BOTTOM_LEFT = 4, BOTTOM_RIGHT = 5;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint guidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint();
    private final Matrix matrix = new Matrix();
    /** The crop frame in picture pixels. */
    private final RectF frame = new RectF();
    private final RectF viewFrame = new RectF();
    private Bitmap bitmap;
    private int dragging = NONE;
    private float lastX, lastY;

    public CropImageView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(2 * density);
        guidePaint.setStyle(Paint.Style.STROKE);
        guidePaint.setColor(0xAAFFFFFF);
        guidePaint.setStrokeWidth(density);
        shadePaint.setColor(0x99000000);
    }

    /** Shows the picture with the frame inset by a tenth of its size on every side. */
    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        frame.set(bitmap.getWidth() * 0.1f, bitmap.getHeight() * 0.1f, bitmap.getWidth() * 0.9f, bitmap.getHeight() * 0.9f);
        requestLayout();
        invalidate();
    }

    public Bitmap getCroppedImage() {
        int left = Math.round(frame.left), top = Math.round(frame.top);
        int width = Math.max(1, Math.min(Math.round(frame.right), bitmap.getWidth()) - left);
        int height = Math.max(1, Math.min(Math.round(frame.bottom), bitmap.getHeight()) - top);
        return Bitmap.createBitmap(bitmap, left, top, width, height);
    }

    /** Fits the picture into the view, centred. */
    private void updateMatrix() {
        matrix.reset();
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float scale = Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
        matrix.postScale(scale, scale);
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2, (getHeight() - bitmap.getHeight() * scale) / 2);
    }

    private float scale() {
        float[] values = new float[9];
        matrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        updateMatrix();
        canvas.drawBitmap(bitmap, matrix, null);
        matrix.mapRect(viewFrame, frame);
        canvas.drawRect(0, 0, getWidth(), viewFrame.top, shadePaint);
        canvas.drawRect(0, viewFrame.bottom, getWidth(), getHeight(), shadePaint);
        canvas.drawRect(0, viewFrame.top, viewFrame.left, viewFrame.bottom, shadePaint);
        canvas.drawRect(viewFrame.right, viewFrame.top, getWidth(), viewFrame.bottom, shadePaint);
        for (int i = 1; i < 3; i++) {
            float x = viewFrame.left + viewFrame.width() * i / 3;
            float y = viewFrame.top + viewFrame.height() * i / 3;
            canvas.drawLine(x, viewFrame.top, x, viewFrame.bottom, guidePaint);
            canvas.drawLine(viewFrame.left, y, viewFrame.right, y, guidePaint);
        }
        canvas.drawRect(viewFrame, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        updateMatrix();
        float scale = scale();
        // Touches are turned into picture pixels.
        float x = (event.getX() - (getWidth() - bitmap.getWidth() * scale) / 2) / scale;
        float y = (event.getY() - (getHeight() - bitmap.getHeight() * scale) / 2) / scale;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float reach = 24 * getResources().getDisplayMetrics().density / scale;
                dragging = near(x, y, frame.left, frame.top, reach) ? TOP_LEFT
                        : near(x, y, frame.right, frame.top, reach) ? TOP_RIGHT
                        : near(x, y, frame.left, frame.bottom, reach) ? BOTTOM_LEFT
                        : near(x, y, frame.right, frame.bottom, reach) ? BOTTOM_RIGHT
                        : frame.contains(x, y) ? MOVE : NONE;
                lastX = x;
                lastY = y;
                invalidate();
                return dragging != NONE;
            case MotionEvent.ACTION_MOVE:
                drag(x - lastX, y - lastY, Math.max(1, 32 * getResources().getDisplayMetrics().density / scale));
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = NONE;
                invalidate();
                return true;
            default:
                return true;
        }
    }

    private static boolean near(float x, float y, float px, float py, float reach) {
        return Math.abs(x - px) <= reach && Math.abs(y - py) <= reach;
    }

    /** Moves or resizes the frame by (dx, dy) picture pixels, keeping it inside the picture and at least minSize wide and high. */
    private void drag(float dx, float dy, float minSize) {
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        minSize = Math.min(minSize, Math.min(w, h));
        switch (dragging) {
            case MOVE:
                dx = Math.max(-frame.left, Math.min(dx, w - frame.right));
                dy = Math.max(-frame.top, Math.min(dy, h - frame.bottom));
                frame.offset(dx, dy);
                break;
            case TOP_LEFT:
                frame.left = Math.max(0, Math.min(frame.left + dx, frame.right - minSize));
                frame.top = Math.max(0, Math.min(frame.top + dy, frame.bottom - minSize));
                break;
            case TOP_RIGHT:
                frame.right = Math.min(w, Math.max(frame.right + dx, frame.left + minSize));
                frame.top = Math.max(0, Math.min(frame.top + dy, frame.bottom - minSize));
                break;
            case BOTTOM_LEFT:
                frame.left = Math.max(0, Math.min(frame.left + dx, frame.right - minSize));
                frame.bottom = Math.min(h, Math.max(frame.bottom + dy, frame.top + minSize));
                break;
            case BOTTOM_RIGHT:
                frame.right = Math.min(w, Math.max(frame.right + dx, frame.left + minSize));
                frame.bottom = Math.min(h, Math.max(frame.bottom + dy, frame.top + minSize));
                break;
            default:
                break;
        }
    }

    public enum Guidelines {
        ON
    }

    /** What a crop produced: the uri of the written picture, or the error that stopped it. */
    public static class CropResult {
        private final Uri uri;
        private final Exception error;

        CropResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }
    }
}
