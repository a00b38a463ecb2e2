package photo.gallery.core.util;

import android.view.View;

import app.anim.BasePageTransformer;

/**
 * The "Default" slideshow effect: the pager's normal slide, with nothing added.
 */
public class DefaultPageTransformer extends BasePageTransformer {
    @Override
    public boolean isTranslationDisabled() {
        return true;
    }

    @Override
    public void applyTransform(View view, float f) {
    }
}
