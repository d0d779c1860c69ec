package unnamed;

/** The end point of a line in a shape's outline. */
public final class LinePoint {
    public final float x;
    public final float y;

    public LinePoint(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
