package app.anim;

import android.view.View;

/**
 * Slideshow effect "CubeOut": pages turn about their outer edges, as the faces of a turning cube.
 */
public class CubeOutPageTransformer extends BasePageTransformer {
    @Override
    public boolean isTranslationDisabled() {
        return true;
    }

    @Override
    public void applyTransform(View view, float position) {
        view.setPivotX(position < 0.0f ? (float) view.getWidth() : 0.0f);
        view.setPivotY(view.getHeight() * 0.5f);
        view.setRotationY(90.0f * position);
    }
}
