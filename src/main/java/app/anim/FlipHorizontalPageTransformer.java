package app.anim;

import android.view.View;

/**
 * Slideshow effect "FlipHorizontal": the pages stay in place and flip over about the vertical
 * axis; only the half facing the viewer shows.
 */
public class FlipHorizontalPageTransformer extends BasePageTransformer {
    @Override
    public void applyTransform(View view, float position) {
        view.setPivotX(view.getWidth() * 0.5f);
        view.setPivotY(view.getHeight() * 0.5f);
        view.setRotationY(180.0f * position);
        view.setAlpha(position > -0.5f && position < 0.5f ? 1.0f : 0.0f);
    }
}
