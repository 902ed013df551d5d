/*
 * Draws a logo bitmap centered horizontally at a fixed, scaled top offset. init loads the default
 * logo, and setResource switches between the yellow logo and the default one.
 */
package com.rentefen.angrybirds.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.rentefen.angrybirds.R;

import temple.core.utils.BitmapUtils;
import temple.core.utils.PaintUtils;
import temple.watchface.wear.ui.CanvasElement;

public class AnalogClockLogo extends CanvasElement{


	private Context _context;
	private Point _center;
	private Bitmap _logo;

	private Paint _paint;

	public AnalogClockLogo()
	{

	}

	public void init(Context context, Canvas canvas, Point center, boolean lowAmbient)
	{
		super.init(canvas, lowAmbient);

		_center = center;
		_context = context;

		_paint = PaintUtils.createBitmapPaint();

		_logo = BitmapUtils.loadImage(R.drawable.logo, context.getResources());
	}

	public void setResource(String resource)
	{
		// Any name other than "yellow" gets the default logo; a null resource throws here because
		// equals is called on it.
		_logo = BitmapUtils.loadImage(resource.equals("yellow") ? R.drawable.logo_yellow : R.drawable.logo, _context.getResources());
	}

	@Override
	protected void draw()
	{
		// The top is 65 scaled units on round screens and 88 otherwise, while x uses the unscaled
		// bitmap width.
		_canvas.drawBitmap(_logo, (_center.x) - (_logo.getWidth() / 2), _isRound ? 65 * _scale : 88 * _scale, _paint);
	}
}
