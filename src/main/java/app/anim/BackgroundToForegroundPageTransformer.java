package app.anim;

import android.view.View;

/**
 * Slideshow effect "BackgroundToForeground": the incoming page grows from half size out of the
 * background while it slides in.
 */
public class BackgroundToForegroundPageTransformer extends BasePageTransformer {
    @Override
    public boolean isTranslationDisabled() {
        return true;
    }

    @Override
    public void applyTransform(View view, float position) {
        float scale = position > 0.0f ? Math.max(0.5f, 1.0f - position) : NORMAL_SCALE;
        view.setPivotX(view.getWidth() * 0.5f);
        view.setPivotY(view.getHeight() * 0.5f);
        view.setScaleX(scale);
        view.setScaleY(scale);
    }
}
