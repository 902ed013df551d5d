/*
 * Fills one rectangle on the element's canvas with a solid color held in a reusable paint. Until
 * setRectangle receives a non-empty rectangle, draw paints nothing.
 */
package com.rentefen.angrybirds.ui;

import android.graphics.Paint;
import android.graphics.Rect;

import temple.watchface.wear.ui.CanvasElement;

public class PeekCardBackground extends CanvasElement
{
    private boolean _isVisible;
    private Rect _rectangle;
    private Paint _paint;

    public PeekCardBackground(int color)
    {
        _paint = new Paint();
        _paint.setStyle(Paint.Style.FILL);
        _paint.setAntiAlias(true);
        _paint.setFilterBitmap(false);

        _paint.setColor(color);
        _paint.setDither(true);
    }

    public void setColor(int color)
    {
        _paint.setColor(color);
    }

    public void setRectangle(Rect rectangle)
    {
        _rectangle = rectangle;
        // A null rectangle, or one with zero or negative width or height, hides the fill. For
        // example, Rect(0, 100, 320, 100) has height 0 and is skipped.
        _isVisible = _rectangle != null && _rectangle.width() > 0 && _rectangle.height() > 0;
    }

    //------------------------------
    // CanvasElement Members
    //------------------------------

    @Override
    protected void draw()
    {
        if (_isVisible)
        {
            _canvas.drawRect(_rectangle, _paint);
        }
    }
}
