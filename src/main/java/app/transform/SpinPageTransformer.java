/*
 * Keeps the pages in place and turns each one a full circle per page of offset while it fades,
 * reaching alpha 0 at ±1.
 */
package app.transform;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Spins the page in place a full turn while it fades.
 */
public class SpinPageTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View view, float position) {
        // Cancels the slide; the pages overlap, and only their alpha and rotation tell them apart.
        view.setTranslationX(-position * view.getWidth());

        if (position < -1) {
            view.setAlpha(0);
        } else if (position <= 1) {
            view.setAlpha(1 - Math.abs(position));
            view.setRotation(360 * position);
        } else {
            view.setAlpha(0);
        }
    }
}
