/*
 * Pins the pages in place and turns each one opposite to SpinPageTransformer while it fades and
 * shrinks. The scale has a floor of 0.4.
 */
package app.transform;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Spins the page anticlockwise in place while it zooms out.
 */
public class SpinZoomPageTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View view, float position) {
        view.setTranslationX(-position * view.getWidth());

        if (position < -1) {
            view.setAlpha(0);
        } else if (position <= 1) {
            view.setAlpha(1 - Math.abs(position));
            view.setRotation(-360 * position);
            // For example, position 0.3 gives scale 0.7. From |position| 0.6 onward the scale
            // stays at 0.4 while the alpha keeps falling.
            view.setScaleX(Math.max(0.4f, 1 - Math.abs(position)));
            view.setScaleY(Math.max(0.4f, 1 - Math.abs(position)));
        } else {
            view.setAlpha(0);
        }
    }
}
