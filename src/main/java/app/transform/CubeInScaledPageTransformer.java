package app.transform;

import android.view.View;

/**
 * Turns the pages as the inside faces of a cube that shrinks while it turns.
 */
public class CubeInScaledPageTransformer extends CubeInPageTransformer {
    @Override
    public void transformPage(View view, float position) {
        super.transformPage(view, position);
        if (position >= -1 && position <= 1) {
            // Scale falls with distance but never below 0.6, which is reached at position 0.4. The
            // turn from super stays.
            view.setScaleX(Math.max(0.6f, 1 - Math.abs(position)));
            view.setScaleY(Math.max(0.6f, 1 - Math.abs(position)));
        }
    }
}
