/*
 * Creates the paints the canvas elements draw bitmaps and text with.
 */
package temple.core.utils;

import android.graphics.Paint;
import android.graphics.Typeface;

public class PaintUtils
{
    /**
     * Filtering smooths bitmaps that are drawn scaled, as sprite frames are in
     * SpriteSheetAnimation, and dithering softens colour steps.
     */
    public static Paint createBitmapPaint()
    {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        return paint;
    }

    /**
     * Each call builds a new anti-aliased Paint, so a caller can change its copy without affecting
     * any other.
     */
    public static Paint createTypePaint(final Typeface typeface, final float size, final int color)
    {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(typeface);
        paint.setTextSize(size);
        paint.setColor(color);
        return paint;
    }
}
