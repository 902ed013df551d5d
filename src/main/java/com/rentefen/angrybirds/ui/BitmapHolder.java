/*
 * Draws one bitmap onto the element's canvas at the canvas origin. The bitmap can be swapped
 * through the setter at any time, but the paint only exists once init has run, so init must come
 * before the first update.
 */
package com.rentefen.angrybirds.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import temple.core.utils.PaintUtils;
import temple.watchface.wear.ui.CanvasElement;

public class BitmapHolder extends CanvasElement
{
    private Bitmap _bitmap;

    public BitmapHolder(Bitmap bitmap)
    {
        _bitmap = bitmap;
        _position = new Point(); // always render this at 0, 0
    }

    /**
     * GETTERS AND SETTERS
     */

    public Bitmap getBitmap()
    {
        return _bitmap;
    }

    public void setBitmap(Bitmap value)
    {
        _bitmap = value;
    }

    private Paint _paint;

    //------------------------------
    // CanvasElement Members
    //------------------------------

    @Override
    public void init(Canvas canvas, boolean ambientMode)
    {
        super.init(canvas, ambientMode);
        // The paint is built here rather than in the constructor, so draw depends on init having
        // been called.
        _paint = PaintUtils.createBitmapPaint();
    }

    /**
     * Called by {@link #update()}. Override to draw element.
     */
    @Override
    protected void draw()
    {
        _canvas.drawBitmap(_bitmap, 0, 0, _paint);
    }
}
