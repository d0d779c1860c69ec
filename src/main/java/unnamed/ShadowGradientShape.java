/*
 * Draws a shadow strip along the segment from (startX, startY) to end. It sizes a rectangle to the
 * segment's length, maps it onto the segment with a translated and rotated matrix, and fills it
 * with a three-stop gradient taken from the painter's colours.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

public final class ShadowGradientShape extends ShadowOperation {
    public final LinePoint end;
    public final float startX;
    public final float startY;

    public ShadowGradientShape(LinePoint end, float startX, float startY) {
        this.end = end;
        this.startX = startX;
        this.startY = startY;
    }

    @Override // unnamed.ShadowOperation
    public final void draw(Matrix transform, ShadowPainter painter, int elevation, Canvas canvas) {
        // The strip is as long as the distance from (startX, startY) to end; from (0,0) to (3,4)
        // it is 5.
        float length = (float) Math.hypot(this.end.y - this.startY, this.end.x - this.startX);
        RectF strip = new RectF(0.0f, 0.0f, length, 0.0f);
        // The inherited matrix is reset from transform on each call, so rotations from earlier
        // draws do not accumulate.
        Matrix matrix = this.renderMatrix;
        matrix.set(transform);
        // Pre-multiplying rotates local coordinates first and then translates them, placing the
        // strip's origin at the start point.
        matrix.preTranslate(this.startX, this.startY);
        matrix.preRotate(getAngle());
        strip.bottom += elevation;
        // The strip spans elevation above the line, from -elevation to 0 in local space.
        strip.offset(0.0f, -elevation);
        // This shared static array is overwritten just before the gradient is built.
        int[] colors = ShadowPainter.COLORS;
        colors[0] = painter.startColor;
        colors[1] = painter.middleColor;
        colors[2] = painter.endColor;
        Paint shadowPaint = painter.shadowPaint;
        float left = strip.left;
        float top = strip.top;
        shadowPaint.setShader(new LinearGradient(left, top, left, strip.bottom, colors, ShadowPainter.POSITIONS, Shader.TileMode.CLAMP));
        canvas.save();
        canvas.concat(matrix);
        canvas.drawRect(strip, shadowPaint);
        canvas.restore();
    }

    public final float getAngle() {
        // atan of the slope lies between -90 and 90 degrees; for a segment from (0,0) to (3,4),
        // atan(4/3) gives about 53.13.
        return (float) Math.toDegrees(Math.atan((this.end.y - this.startY) / (this.end.x - this.startX)));
    }
}
