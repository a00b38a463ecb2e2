/*
 * An ImageView made square from its width.
 */
package spe.photogallery.trentss.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

@SuppressLint("AppCompatCustomView")
public class SquareImageView extends ImageView {
    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The stock measure runs with the real specs first, then its result is replaced with the
        // width spec value for both sides.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(widthMeasureSpec, widthMeasureSpec);
    }

    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        // As in SquareFrameLayout, super receives the width as the height.
        super.onSizeChanged(width, width, oldWidth, oldHeight);
    }
}
