package app.transform;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Leaves the pages as they are: the plain slide.
 */
public class NoOpPageTransformer implements ViewPager.PageTransformer {
    /**
     * Sets nothing, so the pager's plain slide is all that shows.
     */
    @Override
    public void transformPage(View view, float position) {
    }
}
