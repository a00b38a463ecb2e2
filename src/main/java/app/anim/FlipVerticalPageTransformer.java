package app.anim;

import android.view.View;

/**
 * Slideshow effect "FlipVertical": the pages stay in place and flip over about the horizontal
 * axis; only the half facing the viewer shows.
 */
public class FlipVerticalPageTransformer extends BasePageTransformer {
    @Override
    public void applyTransform(View view, float f) {
        view.setPivotX(((float) view.getWidth()) * 0.5f);
        view.setPivotY(((float) view.getHeight()) * 0.5f);
        view.setRotationX(-180.0f * f);
        view.setAlpha(f > -0.5f && f < 0.5f ? 1.0f : 0.0f);
    }
}
