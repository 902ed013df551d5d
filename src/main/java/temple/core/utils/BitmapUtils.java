/*
 * Loads drawables as bitmaps for the canvas elements.
 */
package temple.core.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtils
{
    public static Bitmap loadImage(final int resId, final Resources resources)
    {
        return BitmapFactory.decodeResource(resources, resId);
    }
}
