package app.anim;

import android.view.View;

/**
 * Slideshow effect "RotateUp": the mirror of RotateDownPageTransformer, turning about the top
 * centre.
 */
public class RotateUpPageTransformer extends BasePageTransformer {
    private static final float ROTATION_ANGLE = -15.0f;

    @Override
    public boolean isTranslationDisabled() {
        return true;
    }

    @Override
    public void applyTransform(View view, float position) {
        view.setPivotX(view.getWidth() * 0.5f);
        view.setPivotY(0.0f);
        view.setRotation(position * ROTATION_ANGLE * 1.25f);
    }
}
