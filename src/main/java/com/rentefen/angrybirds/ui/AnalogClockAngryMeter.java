/*
 * Draws a gauge image below the clock center, with an arrow rotated to one of three fixed angles
 * chosen by a condition code. setResource picks the color set by name, loads the arrow and one of
 * the good, meh or angry gauges, and stores the condition and angle. The one-argument form reuses
 * the last condition. init must run first to supply the context, and setResource must run before
 * draw, which reads both bitmaps.
 */
package com.rentefen.angrybirds.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;

import temple.core.utils.BitmapUtils;
import temple.core.utils.PaintUtils;
import temple.watchface.wear.ui.CanvasElement;

public class AnalogClockAngryMeter extends CanvasElement
{

	private static final String TAG = AnalogClockAngryMeter.class.getSimpleName();

	private Context _context;

	private Paint _paint;

	private Bitmap _meter;
	private Bitmap _arrow;

	private Point _center;
	private int _angle;

	/**
	 * Starts at 0, so calling setResource(resource) first, without a condition, selects the angry
	 * case.
	 */
	private int _condition;

	public AnalogClockAngryMeter()
	{

	}

	public void init(Context context, Canvas canvas, Point center, boolean lowAmbient)
	{
		super.init(canvas, lowAmbient);

		_context = context;
		_center = center;

		_paint = PaintUtils.createBitmapPaint();
	}

	public void setResource(String resource)
	{
		setResource(resource, _condition);
	}

	public void setResource(String resource, int condition)
	{
		// For resource "red" this gives "angry_meter_red_%s", which is later filled with arrow,
		// good, meh or angry.
		String fmt = String.format("angry_meter_%s_%%s",resource);

		_arrow = BitmapUtils.loadImage(getResourceIdentifier(_context, String.format(fmt, "arrow"), "drawable"), _context.getResources());
		_condition = condition;

		// 1 gives the good gauge at 310 degrees, 2 gives meh at 0, and any other value, 0
		// included, gives angry at 70; positive canvas rotation is clockwise, so 310 leans left
		// and 70 leans right.
		switch (condition)
		{
			case 1:
				_meter = BitmapUtils.loadImage(getResourceIdentifier(_context, String.format(fmt, "good"), "drawable"), _context.getResources());

				_angle = 310;
				break;
			case 2:
				_meter = BitmapUtils.loadImage(getResourceIdentifier(_context, String.format(fmt, "meh"), "drawable"), _context.getResources());

				_angle = 0;
				break;
			default:
				_angle = 70;
				_meter = BitmapUtils.loadImage(getResourceIdentifier(_context, String.format(fmt, "angry"), "drawable"), _context.getResources());
				break;
		}
	}

	@Override
	protected void draw()
	{
		// Offsets are fixed pixels with no Size scaling: the gauge top is 37 px below center and
		// the arrow top 51 px below, both centered horizontally.
		float meterOffsetX = _center.x - _meter.getWidth() / 2;
		float meterOffsetY = _center.y + 37;

		float arrowOffsetX = _center.x - _arrow.getWidth() / 2;
		float arrowOffsetY = _center.y + 51;

		_canvas.drawBitmap(_meter, meterOffsetX, meterOffsetY, _paint);

		Matrix m = new Matrix();

		// Rotates around a point 15 px above the arrow's bottom-center and then moves the image
		// into place, so the pivot lands at (arrowOffsetX + width/2, arrowOffsetY + height - 15).
		m.setRotate(_angle, _arrow.getWidth() / 2, _arrow.getHeight() - 15);
		m.postTranslate(arrowOffsetX, arrowOffsetY);

		_canvas.drawBitmap(_arrow, m, _paint);
	}

	private static int getResourceIdentifier(Context context, String name, String type)
    {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
