/*
 * Paints the watch face background. In ambient mode it clears to black; otherwise it draws a
 * shape-specific drawable at the origin. init stores the context that setResource needs, so init
 * must precede setResource, which must precede any non-ambient draw.
 */
package com.rentefen.angrybirds.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import temple.core.utils.BitmapUtils;
import temple.core.utils.PaintUtils;
import temple.watchface.wear.ui.CanvasElement;

public class WatchfaceBackground extends CanvasElement
{
    private static final String TAG = WatchfaceBackground.class.getSimpleName();

    private Paint _paint;
    private Context _context;
    private Bitmap _background;

    //------------------------------
    // CanvasElement Members
    //------------------------------

    public void init(Context context, Canvas canvas, boolean ambientMode)
    {
        super.init(canvas, ambientMode);
        _context = context;
        _paint = PaintUtils.createBitmapPaint();
    }

    /**
     * Loads the drawable named "{round|square}_{resource}_background" as background.
     */
    public void setResource(String resource)
    {
        // On a round screen, setResource("day") builds the name "round_day_background".
        String resourceName = String.format("%s_%s_background", _isRound ? "round" : "square", resource);
        // getIdentifier returns 0 when no drawable has this name.
        int resourceId = getResourceIdentifier(_context, resourceName, "drawable");
        _background = BitmapUtils.loadImage(resourceId, _context.getResources());
    }

    /**
     * Called by {@link #update()}. Override to draw element.
     */
    @Override
    protected void draw()
    {
        if (_isAmbient)
        {
            // Ambient drawing never touches the bitmap, so no resource is needed while ambient.
            _canvas.drawColor(Color.BLACK);
        } else
        {
            _canvas.drawBitmap(_background, 0, 0, _paint);
        }
    }

    private static int getResourceIdentifier(Context context, String name, String type)
    {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
