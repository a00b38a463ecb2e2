/*
 * Drives ViewPager page animations in three steps per page: applyCommonTransform resets rotation,
 * scale, pivot and vertical offset, then the subclass's applyTransform, then the optional
 * applyExtra hook. Subclasses steer the reset through two overridable flags, isTranslationDisabled
 * and isFadeEnabled.
 */
package app.anim;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public abstract class BasePageTransformer implements ViewPager.PageTransformer {
    public static final float NORMAL_SCALE = 1.0f;

    public abstract void applyTransform(View view, float f);

    @Override
    public void transformPage(View view, float f) {
        applyCommonTransform(view, f);
        applyTransform(view, f);
        applyExtra(view, f);
    }

    public boolean isFadeEnabled() {
        return true;
    }

    public boolean isTranslationDisabled() {
        return false;
    }

    public void applyExtra(View view, float f) {
    }

    public void applyCommonTransform(View view, float f) {
        float width = (float) view.getWidth();
        view.setRotationX(0.0f);
        view.setRotationY(0.0f);
        view.setRotation(0.0f);
        view.setScaleX(NORMAL_SCALE);
        view.setScaleY(NORMAL_SCALE);
        view.setPivotX(0.0f);
        view.setPivotY(0.0f);
        view.setTranslationY(0.0f);
        // Shifting by minus width times position moves a page at position 1 back one full width,
        // which pins each page in place instead of letting it slide.
        view.setTranslationX(isTranslationDisabled() ? 0.0f : (-width) * f);
        if (isFadeEnabled()) {
            // Alpha is 1 only strictly between -1 and 1, so a page at exactly ±1 is hidden.
            view.setAlpha(f > -1.0f && f < 1.0f ? 1.0f : 0.0f);
        } else {
            view.setAlpha(1.0f);
        }
    }
}
