/*
 * Page transition that cancels the pager's horizontal slide and instead spins pages about the X
 * axis while shrinking them and raising them. Only a page within half a page of center is visible.
 */
package app.transform;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class RotateXDepthTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View view, float position) {
        // Offsetting by -position × width holds each page in place, so the spin replaces the
        // slide.
        view.setTranslationX(-position * view.getWidth());
        view.setCameraDistance(20000);
        view.setVisibility(position < 0.5 && position > -0.5 ? View.VISIBLE : View.INVISIBLE);

        if (position < -1) {
            view.setAlpha(0);
        } else if (position <= 0) {
            view.setAlpha(1);
            view.setScaleX(Math.max(0.4f, 1 - Math.abs(position)));
            view.setScaleY(Math.max(0.4f, 1 - Math.abs(position)));
            // Example: position 0 gives 2160 degrees, a whole number of turns, so the centered
            // page lies flat, and -0.25 gives 1890.
            view.setRotationX(1080 * (1 - Math.abs(position) + 1));
            // At ±0.5, where the page is hidden, it is 500 px up and scaled to 0.5.
            view.setTranslationY(-1000 * Math.abs(position));
        } else if (position <= 1) {
            view.setAlpha(1);
            view.setScaleX(Math.max(0.4f, 1 - Math.abs(position)));
            view.setScaleY(Math.max(0.4f, 1 - Math.abs(position)));
            view.setRotationX(-1080 * (1 - Math.abs(position) + 1));
            view.setTranslationY(-1000 * Math.abs(position));
        } else {
            view.setAlpha(0);
        }
    }
}
