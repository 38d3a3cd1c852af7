/*
 * Builds, once in the constructor, the paints, path and translucent black shades used for shadow
 * drawing. All are final fields, and the two stop arrays are static, so every instance shares
 * them.
 */
package drawing;

import android.graphics.Paint;
import android.graphics.Path;

import androidx.core.graphics.ColorUtils;

public final class ShadowPainter {
    public final Paint blurPaint;
    public final Paint fillPaint;
    public final int midColor;
    public final Paint outlinePaint;
    public final Path path;
    public final Paint shadowPaint;
    public final int startColor;
    public final int endColor;
    /**
     * Stop arrays line up with the color arrays by index. There are three shadow stops at 0, 0.5
     * and 1, and four ambient stops whose first two are both 0.
     */
    public static final int[] shadowColors = new int[3];
    public static final float[] shadowStops = {0.0F, 0.5F, 1};
    public static final int[] ambientColors = new int[4];
    public static final float[] ambientStops = {0.0F, 0.0F, 0.5F, 1};

    public ShadowPainter() {
        path = new Path();
        fillPaint = new Paint();
        outlinePaint = new Paint();
        // Black with alpha 68, 20 and 0 out of 255 fades from about 27% opacity, through about 8%,
        // to fully transparent. The outline paint takes the strongest shade.
        startColor = ColorUtils.setAlphaComponent(0xff000000, 68);
        midColor = ColorUtils.setAlphaComponent(0xff000000, 20);
        endColor = ColorUtils.setAlphaComponent(0xff000000, 0);
        outlinePaint.setColor(startColor);
        fillPaint.setColor(0);
        blurPaint = new Paint(Paint.DITHER_FLAG);
        blurPaint.setStyle(Paint.Style.FILL);
        // The copy constructor takes over the dither flag and fill style, so both paints start
        // alike but can later change independently.
        shadowPaint = new Paint(blurPaint);
    }
}
