package app.transform;

/**
 * Turns the pages as a cube about their outer edges.
 */
public class CubeReversePageTransformer extends CubeOutPageTransformer {
    public CubeReversePageTransformer() {
        // True means each page turns about the edge away from its neighbour.
        super(90, true);
    }
}
