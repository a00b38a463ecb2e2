/*
 * Rotates each ViewPager page about its bottom-center point, with the base class's shift switched
 * off so pages stay in place. The angle is position × -15 × -1.25, so position 1 gives 18.75
 * degrees and position -1 gives -18.75.
 */
package app.anim;

import android.view.View;

public class RotateDownPageTransformer extends BasePageTransformer {
    private static final float ROTATION_ANGLE = -15.0f;

    @Override
    public boolean isTranslationDisabled() {
        return true;
    }

    @Override
    public void applyTransform(View view, float f) {
        float height = (float) view.getHeight();
        view.setPivotX(((float) view.getWidth()) * 0.5f);
        view.setPivotY(height);
        view.setRotation(((f * ROTATION_ANGLE) * -1.25f));
    }
}
