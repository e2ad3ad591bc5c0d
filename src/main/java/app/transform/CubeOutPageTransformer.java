package app.transform;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Turns the pages as the outside faces of a cube.
 */
public class CubeOutPageTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View view, float position) {
        view.setCameraDistance(20000);
        if (position < -1) {
            view.setAlpha(0);
        } else if (position <= 1) {
            view.setAlpha(1);
            view.setPivotX(position < 0 ? view.getWidth() : 0);
            view.setPivotY(view.getHeight() * 0.5f);
            view.setRotationY(90 * position);
        } else {
            view.setAlpha(0);
        }
    }
}
