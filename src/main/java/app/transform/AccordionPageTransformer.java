/*
 * Squeezes each visible page horizontally toward its outer edge, so it narrows as it leaves; pages
 * more than one width away are hidden.
 */
package app.transform;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Folds the page like an accordion towards its outer edge.
 */
public class AccordionPageTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View view, float position) {
        if (position < -1) {
            view.setAlpha(0);
        } else if (position <= 1) {
            view.setAlpha(1);
            // A left page at position -0.5 pivots at x 0 and shrinks to half its width; a right
            // page pivots at its own width.
            view.setPivotX(position < 0 ? 0 : view.getWidth());
            view.setScaleX(1 - Math.abs(position));
        } else {
            view.setAlpha(0);
        }
    }
}
