/*
 * A FrameLayout made square from its width: the width measure spec stands in for the height both
 * in measuring and in setMeasuredDimension.
 */
package spe.photogallery.trentss.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SquareFrameLayout extends FrameLayout {
    public SquareFrameLayout(Context context) {
        super(context);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured with the width spec on both sides, so they fill the square.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(widthMeasureSpec, widthMeasureSpec);
    }

    /**
     * Forwards the width as the new height, so super's size callback sees equal sides.
     */
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, width, oldWidth, oldHeight);
    }
}
