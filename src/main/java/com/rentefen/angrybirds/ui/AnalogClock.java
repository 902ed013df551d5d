/*
 * Draws the analog hour, minute and second hands and a center cap onto the shared canvas from the
 * element's current time. init stores the context and center, loads the fixed ambient hand images
 * and creates the paints. setResource must then load the colored hand images by name pattern
 * before draw runs, because draw reads both sets. In ambient mode only the ambient hour, minute
 * and center images are drawn, and the second hand is skipped.
 */
package com.rentefen.angrybirds.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;

import com.rentefen.angrybirds.R;
import com.rentefen.angrybirds.data.Size;

import temple.core.utils.BitmapUtils;
import temple.core.utils.PaintUtils;
import temple.watchface.wear.ui.CanvasElement;

public class AnalogClock extends CanvasElement
{

	private static final String TAG = AnalogClock.class.getSimpleName();

	private Context _context;

	private Bitmap _hourBitmap;
	private Bitmap _minuteBitmap;
	private Bitmap _secondBitmap;
	private Bitmap _handCenter;

	private Bitmap _ambientHandCenter;
	private Bitmap _ambientMinuteBitmap;
	private Bitmap _ambientHourBitmap;

	private int _hours;
	private int _minutes;
	private int _seconds;

	private Point _center;

	private Paint _handPaint;
	private Paint _ambientPaint;

	private int _color = Color.WHITE;

	private static float INNER_OFFSET_BIG_HIDDEN = 0;
	private static float INNER_OFFSET_SMALL_HIDDEN = 0;
	private static float INNER_OFFSET_SHOWN = 15f;

	public AnalogClock()
	{

	}

	public void init(Context context, Canvas canvas, Point center, boolean lowAmbient)
	{
		super.init(canvas, lowAmbient);

		_context = context;
		_center = center;

		_ambientHourBitmap = BitmapUtils.loadImage(R.drawable.ambient_white_hand_hours, _context.getResources());
		_ambientMinuteBitmap = BitmapUtils.loadImage(R.drawable.ambient_white_hand_minutes, _context.getResources());
		_ambientHandCenter = BitmapUtils.loadImage(R.drawable.ambient_white_hand_center, context.getResources());

		_handPaint = PaintUtils.createBitmapPaint();
		_ambientPaint = PaintUtils.createBitmapPaint();
	}

	public void setResource(String resource)
	{
		// Builds the pattern in two steps: for resource "red", fmt is "round_red_hand_%s", and the
		// second format gives names such as "round_red_hand_hours".
		String fmt = String.format("round_%s_hand_%%s",resource);

		// Drawables named round_<resource>_hand_hours, minutes, seconds and center must exist;
		// getIdentifier returns 0 for a name it cannot find.
		_hourBitmap = BitmapUtils.loadImage(getResourceIdentifier(_context, String.format(fmt, "hours"), "drawable"), _context.getResources());
		_minuteBitmap = BitmapUtils.loadImage(getResourceIdentifier(_context, String.format(fmt, "minutes"), "drawable"), _context.getResources());
		_secondBitmap = BitmapUtils.loadImage(getResourceIdentifier(_context, String.format(fmt, "seconds"),"drawable"), _context.getResources());
		_handCenter = BitmapUtils.loadImage(getResourceIdentifier(_context,String.format(fmt, "center"),"drawable"), _context.getResources());
	}

	public boolean getIsAmbient()
	{
		return _isAmbient;
	}

	public int getColor()
	{
		return _color;
	}

	public void setColor(int color)
	{
		_color = color;
	}

	@Override
	protected void draw()
	{
		if (_isInitialized)
		{
			_minutes = _time.minute;
			_hours = _time.hour;
			_seconds = _time.second;

			Matrix hourMatrix = new Matrix();
			// Puts the image's bottom-center at the origin so the rotation pivots at the base of
			// the hand. The last translate then moves that pivot onto the clock center.
			hourMatrix.postTranslate(-_hourBitmap.getWidth() / 2, -_hourBitmap.getHeight());
			// Half a degree per minute of the day: at 3:30 the angle is 0.5*(3*60+30)=105 degrees.
			// Hours past 12 add a whole turn, so 15:30 gives 465, the same position as 105.
			hourMatrix.postRotate(0.5f * (_hours * 60 + _minutes));
			hourMatrix.postTranslate(_center.x, _center.y);

			Matrix minuteMatrix = new Matrix();
			// The bottom of the image sits 9.7 scaled units below the pivot, so that much of the
			// hand extends past the center. If Size.setFactor has not been called, the factor is 0
			// and there is no such tail.
			minuteMatrix.postTranslate(-_minuteBitmap.getWidth() / 2, 9.7f * Size.getFactor() - _minuteBitmap
					.getHeight());
			// Six degrees per minute and nothing from seconds, so the minute hand moves in
			// one-minute steps; 15 minutes gives 90 degrees.
			minuteMatrix.postRotate(_minutes * 6);
			minuteMatrix.postTranslate(_center.x, _center.y);

			Matrix secondMatrix = new Matrix();
			// Same placement as the minute hand, but with a 25-unit tail past the center.
			secondMatrix.postTranslate(-_secondBitmap.getWidth() / 2, 25f * Size.getFactor() - _secondBitmap
					.getHeight());
			secondMatrix.postRotate(_seconds * 6);
			secondMatrix.postTranslate(_center.x, _center.y);

			// The order is hour, minute, then second, so each later hand covers the earlier ones,
			// and the center cap drawn last covers all the pivots.
			_canvas.drawBitmap(!_isAmbient ? _hourBitmap : _ambientHourBitmap, hourMatrix, _handPaint);
			_canvas.drawBitmap(!_isAmbient ? _minuteBitmap : _ambientMinuteBitmap, minuteMatrix, _handPaint);

			if (!_isAmbient)
			{
				_canvas.drawBitmap(_secondBitmap, secondMatrix, _handPaint);
				// Places the cap's middle on the center point, using half its height for x and
				// half its width for y.
				_canvas.drawBitmap(_handCenter, (_center.x) - (_handCenter.getHeight() / 2),
						(_center.y) - (_handCenter.getWidth() / 2), _handPaint);
			}
			else
			{
				_canvas.drawBitmap(_ambientHandCenter, (_center.x) - (_ambientHandCenter.getHeight() / 2),
						(_center.y) - (_ambientHandCenter.getWidth() / 2), _handPaint);
			}
		}
	}

	/**
	 * Looks up a resource id by name and type in the app's own package, returning 0 if none
	 * exists.
	 */
	private static int getResourceIdentifier(Context context, String name, String type)
    {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
