package app.transform;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Turns the pages as the outside faces of a cube.
 */
public class CubeOutPageTransformer implements ViewPager.PageTransformer {
    private final int turn;
    private final boolean outerEdgePivot;

    public CubeOutPageTransformer() {
        this(90, false);
    }

    /**
     * turn: the degrees that a page one width off centre is turned by; outerEdgePivot: the pages
     * turn about their outer edges rather than the edge that they share.
     */
    protected CubeOutPageTransformer(int turn, boolean outerEdgePivot) {
        this.turn = turn;
        this.outerEdgePivot = outerEdgePivot;
    }

    @Override
    public void transformPage(View view, float position) {
        // A large camera distance keeps the turned page from being cut off by too strong a
        // perspective.
        view.setCameraDistance(20000);
        if (position < -1) {
            view.setAlpha(0);
        } else if (position <= 1) {
            view.setAlpha(1);
            // With outerEdgePivot false, a left page turns about its right edge and a right page
            // about its left. True swaps them.
            view.setPivotX((position < 0) != outerEdgePivot ? view.getWidth() : 0);
            view.setPivotY(view.getHeight() * 0.5f);
            // For example, turn 90 at position 0.5 gives 45 degrees.
            view.setRotationY(turn * position);
        } else {
            view.setAlpha(0);
        }
    }
}
