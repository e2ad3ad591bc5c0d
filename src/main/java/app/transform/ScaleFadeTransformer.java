/*
 * Leaves the normal slide in place and shrinks and fades pages as they move away from center.
 */
package app.transform;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ScaleFadeTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View view, float position) {
        if (position < -1) {
            view.setAlpha(0);
        } else if (position <= 1) {
            // Scale bottoms out at 0.65 and alpha at 0.3; for example, position 0.5 gives scale
            // 0.65 and alpha 0.5.
            view.setScaleX(Math.max(0.65f, 1 - Math.abs(position)));
            view.setScaleY(Math.max(0.65f, 1 - Math.abs(position)));
            view.setAlpha(Math.max(.3f, 1 - Math.abs(position)));
        } else {
            view.setAlpha(0);
        }
    }
}
