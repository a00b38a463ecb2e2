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
    public void applyTransform(View view, float position) {
        float scale = position < 0.0f ? 1.0f + position : 1.0f - position;
        view.setPivotX(position < 0.0f ? 0.0f : (float) view.getWidth());
        view.setPivotY(view.getHeight() * 0.5f);
        view.setScaleX(scale);
        view.setScaleY(scale);
    }
}
