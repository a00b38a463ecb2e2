package app.anim;

import android.view.View;

/**
 * Slideshow effect "Accordion": pages slide as usual and fold up against the edge they leave by.
 */
public class AccordionPageTransformer extends BasePageTransformer {
    @Override
    public boolean isTranslationDisabled() {
        return true;
    }

    @Override
    public void applyTransform(View view, float position) {
        view.setPivotX(position < 0.0f ? 0.0f : (float) view.getWidth());
        view.setScaleX(position < 0.0f ? 1.0f + position : 1.0f - position);
    }
}
