/*
 * Base of the steps that draw a shadow: each subclass draws onto a canvas with a ShadowPainter at
 * the given elevation, using its own renderMatrix as scratch space.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;

/** One step of a shape's shadow, drawn through a transform. */
public abstract class ShadowOperation {
    /** Scratch matrix of this operation, set afresh by each draw. */
    final Matrix renderMatrix = new Matrix();

    public abstract void draw(Matrix transform, ShadowPainter painter, int elevation, Canvas canvas);
}
