package app.gallery.core.util;

import android.view.View;

import app.gallery.BasePageTransformer;

/**
 * Page transition of the viewers, chosen by TransformType. DEPTH: the page on the left slides out
 * as usual while the page coming from the right fades in, growing from 75% to full size in place.
 */
public class GalleryPageTransformer extends BasePageTransformer {
    private static final float MIN_SCALE = 0.75f;

    public enum TransformType {
        DEPTH
    }

    private final TransformType type;

    public GalleryPageTransformer(TransformType type) {
        this.type = type;
    }

    @Override
    public boolean isTranslationDisabled() {
        return true;
    }

    @Override
    public void applyTransform(View view, float position) {
        if (type == TransformType.DEPTH && position > 0.0f && position < 1.0f) {
            float scale = MIN_SCALE + (1.0f - MIN_SCALE) * (1.0f - position);
            view.setAlpha(1.0f - position);
            view.setPivotX(view.getWidth() * 0.5f);
            view.setPivotY(view.getHeight() * 0.5f);
            view.setScaleX(scale);
            view.setScaleY(scale);
            // Cancels the pager's scroll so the incoming page stays behind the outgoing one.
            view.setTranslationX(-view.getWidth() * position);
        }
    }
}
