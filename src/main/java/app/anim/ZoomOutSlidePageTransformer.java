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
    public void applyTransform(View view, float position) {
        float scale = Math.max(0.85f, NORMAL_SCALE - Math.abs(position));
        view.setPivotX(view.getWidth() * 0.5f);
        view.setPivotY(view.getHeight() * 0.5f);
        view.setScaleX(scale);
        view.setScaleY(scale);
        view.setAlpha(Math.max(0.0f, 1.0f - Math.abs(position) * 0.5f));
    }
}
