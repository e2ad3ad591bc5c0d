/*
 * The page leaving to the left slides away normally. The page on the right is held in place while
 * it shrinks and fades, so the incoming page appears to rise out of depth.
 */
package app.transform;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * The leaving page sinks back and fades while the next one slides over it.
 */
public class DepthPageTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View view, float position) {
        if (position < -1) {
            view.setAlpha(0);
        } else if (position <= 0) {
            // At or left of centre the page keeps full size and no offset, so the pager's own
            // slide moves it.
            view.setAlpha(1);
            view.setTranslationX(0);
            view.setScaleX(1);
            view.setScaleY(1);
        } else if (position <= 1) {
            view.setAlpha(1 - position);
            // This translation cancels the pager's slide. For example, position 0.5 gives alpha
            // 0.5 and scale 0.75 + 0.25 × 0.5 = 0.875.
            view.setTranslationX(view.getWidth() * -position);
            float scale = 0.75f + 0.25f * (1 - Math.abs(position));
            view.setScaleX(scale);
            view.setScaleY(scale);
        } else {
            view.setAlpha(0);
        }
    }
}
