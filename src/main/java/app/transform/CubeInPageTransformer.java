package app.transform;

/**
 * Turns the pages as the inside faces of a cube.
 */
public class CubeInPageTransformer extends CubeOutPageTransformer {
    public CubeInPageTransformer() {
        // A negative turn rotates the other way, so the faces point inward.
        super(-90, false);
    }
}
