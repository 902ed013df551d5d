/*
 * Plays the frames of a sprite sheet. The frames come from an XML resource of <frame> elements:
 * x, y, width and height cut the frame from the sheet, left and top place it on a face of the size
 * given to the constructor; drawing scales that face to the canvas.
 */
package temple.core.animation.ui;

import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import temple.core.utils.PaintUtils;

public class SpriteSheetAnimation extends CoreAnimation
{
    /**
     * Side of the square face in frame coordinates; drawFrame scales so that this many units span
     * the canvas's shorter side.
     */
    private final float _size;
    private final Paint _paint = PaintUtils.createBitmapPaint();
    /**
     * Parallel lists in which index i holds frame i's cut from the sheet and its place on the
     * face; their size sets getEndFrame.
     */
    private final List<Rect> _sources = new ArrayList<>();
    private final List<RectF> _targets = new ArrayList<>();

    private Bitmap _sheet;

    public SpriteSheetAnimation(final float size)
    {
        _size = size;
    }

    /**
     * Frames are appended in document order, so calling this again without clear() adds to the
     * frames already loaded.
     */
    public void setSpriteSheet(final String name, final Bitmap sheet, final XmlResourceParser frames)
    {
        _sheet = sheet;
        try
        {
            for (int type = frames.getEventType(); type != XmlPullParser.END_DOCUMENT; type = frames.next())
            {
                if (type == XmlPullParser.START_TAG && frames.getName().equals("frame"))
                {
                    // Each attribute must be present and an integer: a missing one reaches
                    // Integer.parseInt as null, and that NumberFormatException is not caught
                    // below. Example: x 10, y 0, width 20, height 30, left 5, top 7 give source
                    // (10,0)-(30,30) and target (5,7)-(25,37), the same size, so only drawFrame
                    // scales.
                    int x = intAttribute(frames, "x");
                    int y = intAttribute(frames, "y");
                    int width = intAttribute(frames, "width");
                    int height = intAttribute(frames, "height");
                    int left = intAttribute(frames, "left");
                    int top = intAttribute(frames, "top");
                    _sources.add(new Rect(x, y, x + width, y + height));
                    _targets.add(new RectF(left, top, left + width, top + height));
                }
            }
        }
        catch (XmlPullParserException | IOException e)
        {
            throw new IllegalStateException("Can't read the frames of " + name, e);
        }
        finally
        {
            // Closed in every case, so the parser can't be read again after this call.
            frames.close();
        }
    }

    @Override
    public void clear()
    {
        super.clear();
        _sources.clear();
        _targets.clear();
        // With the lists emptied getEndFrame is -1, so startAnimation leaves the animation stopped
        // until a new sheet is set.
        _sheet = null;
    }

    @Override
    public int getEndFrame()
    {
        return _sources.size() - 1;
    }

    @Override
    protected void drawFrame(final Canvas canvas, final int frame)
    {
        // Example: a 640 by 480 canvas with size 320 gives 480 / 320 = 1.5; scaling is about the
        // origin, so the face sits in the top-left corner.
        float scale = Math.min(canvas.getWidth(), canvas.getHeight()) / _size;
        // Restoring to the saved count undoes the scale for whatever is drawn on the canvas
        // afterwards.
        int save = canvas.save();
        canvas.scale(scale, scale);
        canvas.drawBitmap(_sheet, _sources.get(frame), _targets.get(frame), _paint);
        canvas.restoreToCount(save);
    }

    private static int intAttribute(final XmlResourceParser parser, final String name)
    {
        return Integer.parseInt(parser.getAttributeValue(null, name));
    }
}
