package app.transform;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Turns the pages as a cube about their outer edges, shrinking while they turn.
 */
public class CubeReverseScaledPageTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View view, float position) {
        view.setCameraDistance(20000);
        if (position < -1) {
            view.setAlpha(0);
        } else if (position <= 1) {
            view.setAlpha(1);
            view.setPivotX(position < 0 ? 0 : view.getWidth());
            view.setPivotY(view.getHeight() * 0.5f);
            view.setRotationY(90 * position);
            view.setScaleX(Math.max(0.6f, 1 - Math.abs(position)));
            view.setScaleY(Math.max(0.6f, 1 - Math.abs(position)));
        } else {
            view.setAlpha(0);
        }
    }
}
