package app.anim;

import android.view.View;

/**
 * Slideshow effect "ZoomOut": the pages stay in place and cross-fade; each page blows up towards
 * the viewer as it fades.
 */
public class ZoomOutPageTransformer extends BasePageTransformer {
    @Override
    public void applyTransform(View view, float position) {
        float scale = NORMAL_SCALE + Math.abs(position);
        view.setPivotX(view.getWidth() * 0.5f);
        view.setPivotY(view.getHeight() * 0.5f);
        view.setScaleX(scale);
        view.setScaleY(scale);
        view.setAlpha(Math.max(0.0f, 1.0f - Math.abs(position)));
    }
}
