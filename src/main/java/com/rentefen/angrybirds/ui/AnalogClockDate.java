/*
 * Draws the weekday abbreviation and the zero-padded day of the month as two centered text lines
 * at fixed positions to the right, using a small regular font and a larger bold font passed to the
 * constructor. init builds both paints, and it must run before setFontColor or draw.
 */
package com.rentefen.angrybirds.ui;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;

import com.google.common.base.Strings;

import temple.core.utils.PaintUtils;
import temple.watchface.wear.ui.CanvasElement;

public class AnalogClockDate extends CanvasElement
{
	/**
	 * Indexed directly by _time.weekDay, which must fall between 0 and 6.
	 */
	private static String[] days = {"sun","mon","tue","wed","thu","fri","sat"};

	private static final String TAG = AnalogClockDate.class.getSimpleName();

	private Paint _paintRegular;
	private Paint _paintBold;

	private int _fontColor = Color.WHITE;

	private Typeface _fontRegular;
	private Typeface _fontBold;

	public AnalogClockDate(Typeface fontRegular, Typeface fontBold){
		_fontRegular = fontRegular;
		_fontBold = fontBold;
	}
	public void init(Canvas canvas, Point center, boolean lowAmbient)
	{
		super.init(canvas, lowAmbient);

		// Text sizes 8 and 14 are used as given, with no Size scaling.
		_paintRegular = PaintUtils.createTypePaint(_fontRegular, 8f, _fontColor);
		_paintRegular.setDither(true);
		_paintRegular.setAntiAlias(true);
		_paintRegular.setTextAlign(Paint.Align.CENTER);
		_paintRegular.setLetterSpacing(.1f);

		_paintBold = PaintUtils.createTypePaint(_fontBold, 14f, _fontColor);
		_paintBold.setDither(true);
		_paintBold.setAntiAlias(true);
		_paintBold.setTextAlign(Paint.Align.CENTER);
	}

	public void setFontColor(int fontColor)
	{
		// Recolors paints created in init, so this must not be called before init.
		_fontColor = fontColor;

		_paintRegular.setColor(_fontColor);
		_paintBold.setColor(_fontColor);
	}

	@Override
	protected void draw()
	{
		int offsetX = 237;

		// Text is centered on x, and y is the baseline; on round screens both lines move 1 px
		// further left.
		_canvas.drawText(days[_time.weekDay].toUpperCase(), offsetX-(_isRound ? 3 : 2), 175f, _paintRegular);

		// padStart makes two digits: day 5 becomes "05", and day 12 stays "12".
		_canvas.drawText(
				Strings.padStart(String.valueOf(_time.monthDay), 2, '0'),
				offsetX -(_isRound ? 4 : 3),
				188f,
				_paintBold);
	}

}
