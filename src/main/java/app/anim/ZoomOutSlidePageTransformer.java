package app.anim;

import android.view.View;

/**
 * Slideshow effect "ZoomOutSlide": pages slide as usual, zoomed out to at least 85% and dimmed
 * while they move.
 */
public class ZoomOutSlidePageTransformer extends BasePageTransformer {
    @Override
    public boolean isTranslationDisabled() {
        return true;
    }

    @Override
    public void applyTransform(View view, float f) {
        float scale = Math.max(0.85f, NORMAL_SCALE - Math.abs(f));
        view.setPivotX(((float) view.getWidth()) * 0.5f);
        view.setPivotY(((float) view.getHeight()) * 0.5f);
        view.setScaleX(scale);
        view.setScaleY(scale);
        view.setAlpha(Math.max(0.0f, NORMAL_SCALE - Math.abs(f) * 0.5f));
    }
}
