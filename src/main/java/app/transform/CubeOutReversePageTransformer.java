package app.transform;

/**
 * Turns the pages as the outside faces of a cube, the other way round.
 */
public class CubeOutReversePageTransformer extends CubeOutPageTransformer {
    public CubeOutReversePageTransformer() {
        // Same arguments as CubeInPageTransformer. The negative turn reverses the rotation.
        super(-90, false);
    }
}
