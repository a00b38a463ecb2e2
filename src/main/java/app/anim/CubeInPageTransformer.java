package app.anim;

import android.view.View;

/**
 * Slideshow effect "CubeIn": pages turn about their inner edges, as seen from inside a cube.
 */
public class CubeInPageTransformer extends BasePageTransformer {
    @Override
    public boolean isTranslationDisabled() {
        return true;
    }

    @Override
    public void applyTransform(View view, float position) {
        view.setPivotX(position > 0.0f ? 0.0f : (float) view.getWidth());
        view.setPivotY(view.getHeight() * 0.5f);
        view.setRotationY(-90.0f * position);
    }
}
