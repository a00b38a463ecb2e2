package app.anim;

import android.view.View;

/**
 * Slideshow effect "ZoomOut": the pages stay in place and cross-fade; each page blows up towards
 * the viewer as it fades.
 */
public class ZoomOutPageTransformer extends BasePageTransformer {
    @Override
    public void applyTransform(View view, float f) {
        float scale = NORMAL_SCALE + Math.abs(f);
        view.setPivotX(((float) view.getWidth()) * 0.5f);
        view.setPivotY(((float) view.getHeight()) * 0.5f);
        view.setScaleX(scale);
        view.setScaleY(scale);
        view.setAlpha(Math.max(0.0f, NORMAL_SCALE - Math.abs(f)));
    }
}
