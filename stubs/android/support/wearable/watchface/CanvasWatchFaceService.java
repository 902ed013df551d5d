/*
 * Stand-in for the wearable support library (see README): a watch face drawn on a Canvas. The
 * surface the system hands the engine in onCreate is drawn when the system asks for it
 * (onSurfaceRedrawNeeded) and, on the main thread, after invalidate().
 */
package android.support.wearable.watchface;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

public abstract class CanvasWatchFaceService extends WatchFaceService {

    @Override
    public Engine onCreateEngine() {
        return new Engine();
    }

    public class Engine extends WatchFaceService.Engine {
        private final Handler _handler = new Handler(Looper.getMainLooper());
        private final Runnable _drawFrame = new Runnable() {
            @Override
            public void run() {
                _drawPending = false;
                onSurfaceRedrawNeeded(_surfaceHolder);
            }
        };
        private SurfaceHolder _surfaceHolder;
        private boolean _drawPending;

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            _surfaceHolder = surfaceHolder;
        }

        @Override
        public void onSurfaceRedrawNeeded(SurfaceHolder holder) {
            Canvas canvas = holder == null ? null : holder.lockCanvas();
            if (canvas != null) {
                try {
                    onDraw(canvas, holder.getSurfaceFrame());
                } finally {
                    holder.unlockCanvasAndPost(canvas);
                }
            }
        }

        public void onDraw(Canvas canvas, Rect bounds) {
        }

        public void invalidate() {
            if (!_drawPending) {
                _drawPending = true;
                _handler.post(_drawFrame);
            }
        }

        public void postInvalidate() {
            _handler.post(new Runnable() {
                @Override
                public void run() {
                    invalidate();
                }
            });
        }
    }
}
