/*
 * Keeps pages stacked in place and flips them about the X axis with no scaling; the very large
 * camera distance makes the perspective nearly flat.
 */
package app.transform;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class RotateXFlatTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View view, float position) {
        view.setTranslationX(-position * view.getWidth());
        view.setCameraDistance(1000000000);
        view.setVisibility(position < 0.5 && position > -0.5 ? View.VISIBLE : View.INVISIBLE);

        if (position < -1) {
            view.setAlpha(0);
        } else if (position <= 0) {
            view.setAlpha(1);
            // Position 0 gives 360 degrees, facing front, and ±0.5 gives 270, edge-on, at the
            // point where visibility switches.
            view.setRotationX(180 * (1 - Math.abs(position) + 1));
        } else if (position <= 1) {
            view.setAlpha(1);
            view.setRotationX(-180 * (1 - Math.abs(position) + 1));
        } else {
            view.setAlpha(0);
        }
    }
}
