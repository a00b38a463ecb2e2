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
    public void applyTransform(View view, float position) {
        view.setTranslationX(position > 0.0f ? -view.getWidth() * position : 0.0f);
    }
}
