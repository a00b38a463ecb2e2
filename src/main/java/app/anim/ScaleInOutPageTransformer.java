package app.anim;

import android.view.View;

/**
 * Slideshow effect "ScaleInOut": pages slide as usual and shrink towards the edge they leave by.
 */
public class ScaleInOutPageTransformer extends BasePageTransformer {
    @Override
    public boolean isTranslationDisabled() {
        return true;
    }

    @Override
    public void applyTransform(View view, float f) {
        float scale = f < 0.0f ? 1.0f + f : 1.0f - f;
        view.setPivotX(f < 0.0f ? 0.0f : (float) view.getWidth());
        view.setPivotY(((float) view.getHeight()) * 0.5f);
        view.setScaleX(scale);
        view.setScaleY(scale);
    }
}
