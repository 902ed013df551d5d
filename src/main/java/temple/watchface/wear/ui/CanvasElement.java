/*
 * Base for elements drawn onto a shared Canvas. Nothing is drawn until init supplies a canvas, and
 * each update moves and scales the canvas around the subclass draw.
 */
package temple.watchface.wear.ui;

import android.graphics.Canvas;
import android.graphics.Point;
import android.text.format.Time;

public abstract class CanvasElement {
	protected Canvas _canvas;
	protected Time _time;
	protected Point _position = new Point();
	protected float _scale = 1;
	protected boolean _isInitialized;
	protected boolean _isAmbient;
	protected boolean _antiAlias;
	protected boolean _isRound = false;
	protected boolean _lowAmbient;
	
	public void init(Canvas canvas, boolean lowAmbient) {
		if (canvas == null)
			throw new ExceptionInInitializerError("Canvas can't be null.");
		_canvas = canvas;
		_lowAmbient = lowAmbient;
		_isInitialized = true;
	}
	
	public void setCanvas(Canvas value) {
		_canvas = value;
	}
	
	public void setPosition(Point value) {
		_position = value;
	}
	
	public void setScale(float value) {
		_scale = value;
	}
	
	public void setIsRound(boolean isRound) {
		_isRound = isRound;
	}
	
	public void update() {
		onUpdate();
	}
	
	public void update(Time time) {
		_time = time;
		onUpdate();
	}
	
	public void setIsAmbient(boolean value) {
		_isAmbient = value;
		// Only in low-ambient mode does entering ambient turn anti-aliasing off, and leaving
		// ambient turn it back on; otherwise anti-aliasing keeps whatever was set.
		if (_lowAmbient)
			setAntiAlias(!_isAmbient);
	}
	
	public void setAntiAlias(boolean antiAlias) {
		_antiAlias = antiAlias;
	}
	
	abstract protected void draw();

	private void onUpdate() {
		if (_isInitialized) {
			int save = _canvas.save();
			_canvas.translate(_position.x, _position.y);
			_canvas.scale(_scale, _scale);
			draw();
			// Restoring to the saved count undoes the translate and scale, so the next element
			// sharing the canvas starts from the untouched origin.
			_canvas.restoreToCount(save);
		}
	}
}
