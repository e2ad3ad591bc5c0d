/*
 * Lets the pager slide the pages normally while rotating each by 360 degrees per page width; alpha
 * stays full across the visible range.
 */
package app.transform;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Spins the page clockwise while it slides.
 */
public class SpinTranslatePageTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View view, float position) {
        if (position < -1) {
            view.setAlpha(0);
        } else if (position <= 1) {
            view.setAlpha(1);
            view.setRotation(360 * position);
        } else {
            view.setAlpha(0);
        }
    }
}
