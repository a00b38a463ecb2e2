package app.anim;

import android.view.View;

/**
 * Slideshow effect "Stack": the outgoing page slides away while the incoming one waits underneath
 * it in place.
 */
public class StackPageTransformer extends BasePageTransformer {
    @Override
    public boolean isTranslationDisabled() {
        return true;
    }

    @Override
    public void applyTransform(View view, float f) {
        view.setTranslationX(f > 0.0f ? ((float) (-view.getWidth())) * f : 0.0f);
    }
}
