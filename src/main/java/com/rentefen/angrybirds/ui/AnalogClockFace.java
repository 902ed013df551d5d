/*
 * Draws hour numerals around the dial at a radius of 34 px less than the center's x coordinate.
 * Hour 6 is skipped, and nothing is drawn in ambient mode. init fixes the radius and builds the
 * paint. draw loops over the hours, and drawHour turns each hour into an angle and then a point.
 * On non-round screens the side numerals are aligned inward, and the non-cardinal ones are pushed
 * 18 px further out.
 */
package com.rentefen.angrybirds.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;

import temple.core.utils.PaintUtils;
import temple.watchface.wear.ui.CanvasElement;

public class AnalogClockFace extends CanvasElement
{

	private static final String TAG = AnalogClockFace.class.getSimpleName();

	private int _charHeight = 0;
	private Context _context;
	private Point _center;
	private float _outerOffset;
	private Paint _paint;

	private int _fontColor;

	private Typeface _font;

	public AnalogClockFace(Typeface font){
		_font = font;
	}
	public void init(Context context, Canvas canvas, Point center, boolean lowAmbient)
	{
		super.init(canvas, lowAmbient);

		_center = center;
		_context = context;

		// The radius comes from the center x; a center at 160 gives 126 px.
		_outerOffset = _center.x - 34;

		Rect bounds = new Rect();
		_paint = PaintUtils.createTypePaint(_font, 18, Color.WHITE);
		_paint.setTextAlign(Paint.Align.CENTER);
		_paint.getTextBounds("0",0,1, bounds);
		_charHeight = bounds.height();
	}

	public void setFontColor(int fontColor)
	{
		_fontColor = fontColor;

		_paint.setColor(_fontColor);
	}

	@Override
	protected void draw()
	{
		for (int i = 1; i <= 12; i++)
		{
			// Hour 6 is never drawn, and in ambient mode no numeral is.
			if (!_isAmbient && i != 6)
			{
				drawHour(i);
			}
		}
	}

	protected void drawHour(int hour)
	{
		int x = 0;
		int y = 0;

		if (!_isRound)
		{
			switch (hour)
			{
				case 2:
				case 3:
				case 4:
					// With right alignment for hours 2 to 4 and left alignment for 8 to 10, the
					// text extends from its anchor toward the center.
					_paint.setTextAlign(Paint.Align.RIGHT);
					break;
				case 8:
				case 9:
				case 10:
					_paint.setTextAlign(Paint.Align.LEFT);
					break;
				default:
					// The paint is shared by all hours, so each non-round call sets its alignment
					// again; on round screens the CENTER alignment from init stays in place.
					_paint.setTextAlign(Paint.Align.CENTER);
			}
			// Hours 3, 9 and 12 keep the plain radius, and the others get 18 px more on each axis.
			if (hour % 3 != 0)
			{
				x = 18;
				y = 18;
			}
		}

		// 30 degrees per hour, clockwise from 12: hour 3 gives 90 degrees, so sin is 1 and cos is
		// 0, and the numeral sits straight right of center.
		final double angle = 0.5 * (hour * 60);
		final double angleRadian = angle / 180 * Math.PI;

		final float outerX = (float) Math.sin(angleRadian) * (_outerOffset + x);
		// Negated because screen y grows downward, so hour 12 lands above the center.
		final float outerY = (float) -Math.cos(angleRadian) * (_outerOffset + y);

		// The +8 moves the text baseline below the computed point.
		_canvas.drawText(String.valueOf(hour),
				(_center.x) + outerX,
				(_center.y) + outerY + 8,
				_paint);
	}

}
