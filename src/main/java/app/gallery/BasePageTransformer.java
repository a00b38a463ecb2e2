/*
 * Animates ViewPager pages in a fixed order: applyCommonTransform resets each page, applyTransform
 * adds the subclass's effect, and applyExtra is an optional hook that does nothing by default. The
 * reset clears rotation, scale, pivot and vertical offset, and moves the page left by its width
 * times its position, which holds it in place. Subclasses can switch off that move with
 * isTranslationDisabled or the fading with isFadeEnabled.
 */
package app.gallery;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public abstract class BasePageTransformer implements ViewPager.PageTransformer {
    public abstract void applyTransform(View view, float position);

    @Override
    public void transformPage(View page, float position) {
        applyCommonTransform(page, position);
        applyTransform(page, position);
        applyExtra(page, position);
    }

    public boolean isFadeEnabled() {
        return true;
    }


    public boolean isTranslationDisabled() {
        return false;
    }


    public void applyExtra(View page, float position) {
    }


    public void applyCommonTransform(View page, float position) {
        float width = page.getWidth();
        page.setRotationX(0.0F);
        page.setRotationY(0.0F);
        page.setRotation(0.0F);
        page.setScaleX(1.0F);
        page.setScaleY(1.0F);
        page.setPivotX(0.0F);
        page.setPivotY(0.0F);
        page.setTranslationY(0.0F);
        // For example, with width 1080 and position 0.5, translationX is -540.
        page.setTranslationX(isTranslationDisabled() ? 0.0F : -width * position);
        if (!isFadeEnabled()) {
            page.setAlpha(1.0F);
            return;
        } else if (position <= -1.0F || position >= 1.0F) {
            page.setAlpha(0.0F);
            return;
        } else {
            page.setAlpha(1.0F);
            return;
        }
    }
}
