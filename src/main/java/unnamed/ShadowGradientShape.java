package unnamed;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

public final class ShadowGradientShape extends ShadowOperation {
    public final LinePoint start;
    public final float startX;
    public final float startY;

    public ShadowGradientShape(LinePoint start, float startMargin, float endMargin) {
        this.start = start;
        this.startX = startMargin;
        this.startY = endMargin;
    }

    @Override // unnamed.ShadowOperation
    public final void draw(Matrix transform, ShadowPainter painter, int rippleSize, Canvas canvas) {
        // The strip is as long as the distance from (startX, startY) to start; from (0,0) to (3,4)
        // it is 5.
        float length = (float) Math.hypot(this.start.y - this.startY, this.start.x - this.startX);
        RectF queueRect = new RectF(0.0f, 0.0f, length, 0.0f);
        // The shared render matrix is overwritten on every draw, so it keeps no state between
        // calls.
        Matrix transformCopy = this.renderMatrix;
        transformCopy.set(transform);
        transformCopy.preTranslate(this.startX, this.startY);
        transformCopy.preRotate(getAngle());
        queueRect.bottom += rippleSize;
        // The strip spans rippleSize above the line, from -rippleSize to 0 in local space.
        queueRect.offset(0.0f, -rippleSize);
        int startColor = painter.startColor;
        int[] colors = ShadowPainter.COLORS;
        // The shared color array is filled on every call, before the gradient reads it.
        colors[0] = startColor;
        colors[1] = painter.middleColor;
        colors[2] = painter.endColor;
        Paint shadowPaint = painter.shadowPaint;
        float left = queueRect.left;
        float top = queueRect.top;
        // The gradient runs vertically, across the strip's thickness, with its ends clamped.
        shadowPaint.setShader(new LinearGradient(left, top, left, queueRect.bottom, colors, ShadowPainter.POSITIONS, Shader.TileMode.CLAMP));
        // save and restore keep the concatenated matrix from reaching later drawing on this
        // canvas.
        canvas.save();
        canvas.concat(transformCopy);
        canvas.drawRect(queueRect, shadowPaint);
        canvas.restore();
    }

    public final float getAngle() {
        return (float) Math.toDegrees(Math.atan((this.start.y - this.startY) / (this.start.x - this.startX)));
    }
}
