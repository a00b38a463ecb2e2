package app.anim;

import android.view.View;

/**
 * Slideshow effect "Tablet": pages slide as usual, tilted about their centre as if on a turning
 * tablet.
 */
public class TabletPageTransformer extends BasePageTransformer {
    @Override
    public boolean isTranslationDisabled() {
        return true;
    }

    @Override
    public void applyTransform(View view, float position) {
        view.setPivotX(view.getWidth() * 0.5f);
        view.setPivotY(view.getHeight() * 0.5f);
        view.setRotationY(30.0f * position);
    }
}
