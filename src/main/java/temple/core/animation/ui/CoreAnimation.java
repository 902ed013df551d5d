/*
 * Base for frame animations that play once, one frame per draw. The start index delays the first
 * frame by that many draws, so animations started together can follow each other; a listener set
 * for a frame fires once, when that frame is drawn, and is then dropped.
 */
package temple.core.animation.ui;

import android.graphics.Canvas;

import java.util.HashMap;
import java.util.Map;

public abstract class CoreAnimation
{
    public interface OnFrameOccurred
    {
        void onFrameOccurred();
    }

    private final Map<Integer, OnFrameOccurred> _frameListenersOnce = new HashMap<>();

    private int _startIndex;
    private int _index;
    private boolean _isAnimating;

    public void setStartIndex(final int startIndex)
    {
        _startIndex = startIndex;
    }

    public void setFrameListenerOnce(final int frame, final OnFrameOccurred listener)
    {
        _frameListenersOnce.put(frame, listener);
    }

    public boolean isAnimating()
    {
        return _isAnimating;
    }

    public void startAnimation()
    {
        _index = -_startIndex;
        _isAnimating = getEndFrame() >= 0;
    }

    public void clear()
    {
        _isAnimating = false;
        _frameListenersOnce.clear();
    }

    /**
     * Index of the last frame, -1 without frames.
     */
    public abstract int getEndFrame();

    protected abstract void drawFrame(Canvas canvas, int frame);

    public void draw(final Canvas canvas)
    {
        if (!_isAnimating)
        {
            return;
        }

        int frame = _index++;
        if (frame >= 0)
        {
            drawFrame(canvas, frame);

            OnFrameOccurred listener = _frameListenersOnce.remove(frame);
            if (listener != null)
            {
                listener.onFrameOccurred();
            }
        }

        _isAnimating = _index <= getEndFrame();
    }
}
