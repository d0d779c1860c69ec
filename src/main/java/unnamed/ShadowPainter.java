/*
 * Holds one shadow colour as three gradient colours and a dithered Paint; COLORS and POSITIONS are
 * static, so every painter shares them.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.Paint;

/** Paints shadows of one colour, fading from the edge outwards. */
public final class ShadowPainter {
    /** Gradient stops, filled by each draw. */
    public static final int[] COLORS = new int[3];
    public static final float[] POSITIONS = {0.0f, 0.5f, 1.0f};

    public final int startColor;
    public final int middleColor;
    public final int endColor;
    public final Paint shadowPaint = new Paint(Paint.DITHER_FLAG);

    /** The three colours are shadowColor at alpha 0x44, 0x14 and 0. */
    public ShadowPainter(int shadowColor) {
        // The input's alpha is dropped: 0xFF336699 gives start 0x44336699, middle 0x14336699 and
        // end 0x00336699.
        int rgb = shadowColor & 0xFFFFFF;
        this.startColor = (0x44 << 24) | rgb;
        this.middleColor = (0x14 << 24) | rgb;
        this.endColor = rgb;
    }
}
