/*
 * Holds every page in place and rotates it about the X axis by 180 degrees per page of offset.
 * Only the page within half a width of centre is visible.
 */
package app.transform;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Flips the page over its horizontal axis, in place.
 */
public class FlipPageTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View view, float position) {
        // Cancels the pager's slide, so the pages turn in place.
        view.setTranslationX(-position * view.getWidth());
        view.setCameraDistance(12000);
        // Past ±0.5 a page has turned more than 90 degrees and would show its back, so it is
        // hidden and the other page shows.
        view.setVisibility(position < 0.5 && position > -0.5 ? View.VISIBLE : View.INVISIBLE);

        if (position < -1) {
            view.setAlpha(0);
        } else if (position <= 1) {
            view.setAlpha(1);
            view.setRotationX(180 * position);
        } else {
            view.setAlpha(0);
        }
    }
}
