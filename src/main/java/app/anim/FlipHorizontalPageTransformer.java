package app.anim;

import android.view.View;

/**
 * Slideshow effect "FlipHorizontal": the pages stay in place and flip over about the vertical
 * axis; only the half facing the viewer shows.
 */
public class FlipHorizontalPageTransformer extends BasePageTransformer {
    @Override
    public void applyTransform(View view, float f) {
        view.setPivotX(((float) view.getWidth()) * 0.5f);
        view.setPivotY(((float) view.getHeight()) * 0.5f);
        view.setRotationY(180.0f * f);
        view.setAlpha(f > -0.5f && f < 0.5f ? 1.0f : 0.0f);
    }
}
