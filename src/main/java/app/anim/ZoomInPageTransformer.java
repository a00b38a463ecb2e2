package app.anim;

import android.view.View;

/**
 * Slideshow effect "ZoomIn": the pages stay in place and cross-fade; the outgoing page shrinks
 * away and the incoming one grows from half size.
 */
public class ZoomInPageTransformer extends BasePageTransformer {
    @Override
    public void applyTransform(View view, float f) {
        float scale = NORMAL_SCALE - Math.abs(f) * 0.5f;
        view.setPivotX(((float) view.getWidth()) * 0.5f);
        view.setPivotY(((float) view.getHeight()) * 0.5f);
        view.setScaleX(scale);
        view.setScaleY(scale);
        view.setAlpha(Math.max(0.0f, NORMAL_SCALE - Math.abs(f)));
    }
}
