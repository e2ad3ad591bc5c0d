/*
 * Rotates each visible page about its bottom centre by 30 degrees per page width of offset, so
 * neighbouring pages fan out from below.
 */
package app.transform;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Swings the pages about their bottom centre, like a fan.
 */
public class RotatePageTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View view, float position) {
        if (position < -1) {
            view.setAlpha(0);
        } else if (position <= 1) {
            view.setAlpha(1);
            view.setPivotX(view.getWidth() * 0.5f);
            view.setPivotY(view.getHeight());
            // For example, position -0.5 tilts -15 degrees and position 1 tilts 30.
            view.setRotation(30 * position);
        } else {
            view.setAlpha(0);
        }
    }
}
