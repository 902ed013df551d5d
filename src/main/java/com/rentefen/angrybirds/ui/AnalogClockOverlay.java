/*
 * Dims the area outside the dial. On round screens it draws a prebuilt 320x320 bitmap filled with
 * the overlay color and cut by a transparent circle; on other screens it tints a 25 px strip
 * across the top. The constructor sets up the fill and clearing paints, init renders the mask
 * once, and draw only copies it.
 */
package com.rentefen.angrybirds.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import com.rentefen.angrybirds.R;

import temple.watchface.wear.ui.CanvasElement;

public class AnalogClockOverlay extends CanvasElement
{

	private static final int OVERLAY_OFFSET = 40;

	private Context _context;

	/**
	 * Static, so every instance shares this one paint.
	 */
	private static Paint _regular = new Paint(Paint.ANTI_ALIAS_FLAG);

	private final Paint _transparent;
	private final Paint _porterDuffPaint;

	private Bitmap _bitmap;

	private Point _center;

	public AnalogClockOverlay(Context context)
	{
		super();

		_context = context;

		_transparent = new Paint();
		_transparent.setDither(true);
		_transparent.setAntiAlias(true);
		_transparent.setColor(_context.getResources().getColor(R.color.clockface_overlay));

		_porterDuffPaint = new Paint();
		_porterDuffPaint.setDither(true);
		_porterDuffPaint.setAntiAlias(true);
		_porterDuffPaint.setColor(_context.getResources().getColor(android.R.color.transparent));
		// CLEAR mode zeroes the pixels it covers, so the circle cuts a fully transparent hole in
		// the fill instead of painting over it.
		_porterDuffPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
	}

	public void init(Canvas canvas, Point center, boolean lowAmbient)
	{
		super.init(canvas, lowAmbient);

		_center = center;

		// A fixed 320 px size, independent of the canvas; the mask is built once here, not on
		// every frame.
		_bitmap = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
		Canvas temp = new Canvas(_bitmap);

		int radius = temp.getWidth() / 2;

		// The rectangle reaches 40 px past the bitmap, and drawing is clipped to the bitmap, so
		// the whole 320x320 area is filled.
		temp.drawRect(0, 0, temp.getWidth() + OVERLAY_OFFSET, temp.getHeight() + OVERLAY_OFFSET,
				_transparent);
		// The hole has a radius of 160, and its center is 20 px below the given center; a center
		// of (160,160) puts it at (160,180).
		temp.drawCircle(_center.x, _center.y + OVERLAY_OFFSET / 2, radius, _porterDuffPaint);
	}

	@Override
	protected void draw()
	{
		if (_isRound)
		{
			_canvas.drawBitmap(_bitmap, 0, 0, _regular);
		}
		else
		{
			_canvas.drawRect(new Rect(0, 0, 320, 25), _transparent);
		}
	}
}
