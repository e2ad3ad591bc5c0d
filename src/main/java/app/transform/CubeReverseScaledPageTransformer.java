package app.transform;

import android.view.View;

/**
 * Turns the pages as a cube about their outer edges, shrinking while they turn.
 */
public class CubeReverseScaledPageTransformer extends CubeReversePageTransformer {
    @Override
    public void transformPage(View view, float position) {
        super.transformPage(view, position);
        if (position >= -1 && position <= 1) {
            // Applied after the turn. Scale falls with distance and stays at 0.6 from position 0.4
            // on.
            view.setScaleX(Math.max(0.6f, 1 - Math.abs(position)));
            view.setScaleY(Math.max(0.6f, 1 - Math.abs(position)));
        }
    }
}
