/*
 * Fades each page by its distance from centre while the pager slides it normally; for example,
 * position ±0.25 gives alpha 0.75.
 */
package app.transform;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Slides the pages while they fade out and in.
 */
public class FadeSlidePageTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View view, float position) {
        if (position < -1) {
            view.setAlpha(0);
        } else if (position <= 1) {
            view.setAlpha(1 - Math.abs(position));
        } else {
            view.setAlpha(0);
        }
    }
}
