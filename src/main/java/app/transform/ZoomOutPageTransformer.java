/*
 * Shrinks each page, down to no less than 0.85, and dims it as it moves off centre; the pager
 * still slides it normally.
 */
package app.transform;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Zooms the pages out and fades them while they slide.
 */
public class ZoomOutPageTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View view, float position) {
        if (position < -1) {
            view.setAlpha(0);
        } else if (position <= 1) {
            float scale = Math.max(0.85f, 1 - Math.abs(position));
            view.setScaleX(scale);
            view.setScaleY(scale);
            // Maps scale 0.85 to 1 onto alpha 0.5 to 1. The floor is reached at |position| 0.15;
            // for example, position 0.1 gives scale 0.9 and alpha about 0.667.
            view.setAlpha(0.5f + (scale - 0.85f) / 0.15f * 0.5f);
        } else {
            view.setAlpha(0);
        }
    }
}
