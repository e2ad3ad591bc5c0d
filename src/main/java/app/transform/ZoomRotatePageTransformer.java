package app.transform;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Zooms the page out while it turns about its left edge, like a hinge.
 */
public class ZoomRotatePageTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View view, float position) {
        if (position < -1) {
            view.setAlpha(0);
        } else if (position <= 1) {
            view.setAlpha(1);
            view.setPivotX(0);
            view.setPivotY(0);
            // The pivot is the top-left corner. The angle uses the absolute position, so both
            // neighbours turn the same way: 45 degrees at half a width.
            view.setRotation(90 * Math.abs(position));
            view.setScaleX(Math.max(0.5f, 1 - Math.abs(position)));
            view.setScaleY(Math.max(0.5f, 1 - Math.abs(position)));
        } else {
            view.setAlpha(0);
        }
    }
}
