/*
 * Holds global scale factors that relate the current canvas to a 320-unit design size; until
 * setFactor is called with a canvas, every getter returns zero.
 */
package com.rentefen.angrybirds.data;

import android.graphics.Canvas;

public class Size
{
	public static float DEFAULT_SIZE = 320f;
	private static float _factor;
	private static float _factorWidth;
	private static float _factorHeight;

	public static float getFactor()
	{
		return _factor;
	}

	public static float getFactorWidth()
	{
		return _factorWidth;
	}

	public static float getFactorHeight()
	{
		return _factorHeight;
	}

	public static void setFactor(Canvas canvas)
	{
		_factorWidth = canvas.getWidth() / DEFAULT_SIZE;
		_factorHeight = canvas.getHeight() / DEFAULT_SIZE;

		// Takes the smaller axis so that scaled content fits both ways; a 400x360 canvas gives
		// 1.25 and 1.125, so the factor is 1.125.
		_factor = Math.min(getFactorWidth(), getFactorHeight());
	}

}
