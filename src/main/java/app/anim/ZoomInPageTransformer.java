package app.anim;

import android.view.View;

/**
 * Slideshow effect "ZoomIn": the pages stay in place and cross-fade; the outgoing page shrinks
 * away and the incoming one grows from half size.
 */
public class ZoomInPageTransformer extends BasePageTransformer {
    @Override
    public void applyTransform(View view, float position) {
        float scale = NORMAL_SCALE - Math.abs(position) * 0.5f;
        view.setPivotX(view.getWidth() * 0.5f);
        view.setPivotY(view.getHeight() * 0.5f);
        view.setScaleX(scale);
        view.setScaleY(scale);
        view.setAlpha(Math.max(0.0f, 1.0f - Math.abs(position)));
    }
}
