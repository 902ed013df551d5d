/*
 * Base for canvas watch faces that drives redraws on a timer and tracks screen shape, ambient,
 * mute and time-zone state for subclasses. The engine's handler invalidates and, while the face is
 * visible, reschedules itself every _updateRate ms; setUpdateRate derives that period from the
 * live or ambient frame rate. Visibility changes start and stop both the loop and the time-zone
 * receiver, and ambient changes switch the rate. onDraw refreshes _time, measures the canvas once,
 * then hands off to drawLive or drawAmbient.
 */
package temple.watchface.wear;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.wearable.watchface.CanvasWatchFaceService;
import android.text.format.Time;
import android.view.SurfaceHolder;
import android.view.WindowInsets;

import java.util.TimeZone;

import temple.watchface.wear.utils.BandingUtils;

public class CoreWatchFaceService extends CanvasWatchFaceService {
    /**
     * True when the build fingerprint contains "generic"; a null fingerprint gives false.
     */
    public static boolean isEmulator() {
        return Build.FINGERPRINT != null && Build.FINGERPRINT.contains("generic");
    }

    public abstract class CoreWatchFaceEngine extends Engine {
        private static final int UPDATE_TIME = 0;
        private final Handler _updateTimeHandler = new Handler() {
            @Override
            public void handleMessage(final Message message) {
                switch (message.what) {
                    case UPDATE_TIME: {
                        invalidate();
                        // Every message invalidates, but the loop only continues while the face is
                        // visible; once it is hidden, no further message is queued.
                        if (isVisible()) {
                            long timeMs = System.currentTimeMillis();
                            // Aligns the next tick to a multiple of _updateRate: with 33 ms and a
                            // clock at 1000 ms, 1000 % 33 = 10, so the delay is 23 and the tick
                            // lands at 1023 = 31 × 33.
                            long delayMs = _updateRate - (timeMs % _updateRate);
                            _updateTimeHandler.sendEmptyMessageDelayed(UPDATE_TIME, delayMs);
                        }
                        break;
                    }
                }
            }
        };
        /**
         * Frames per second, turned into a millisecond period by setUpdateRate; these fields are
         * public, yet changing them has no effect until setUpdateRate runs again.
         */
        public float _liveFrameRate = 30.0f;
        public float _ambientFrameRate = 0.1f;
        protected Time _time;
        protected int _canvasWidth;
        protected int _canvasHeight;
        protected Point _canvasCenter;
        protected int _chin;
        protected boolean _isRound;
        protected boolean _lowBitAmbient;
        protected BandingUtils.BandingLevel _bandingLevel;
        protected boolean _mute;
        // Stores how many milliseconds between onDraw calls
        private long _updateRate;
        private boolean _canvasCreated;
        private boolean _registeredTimeZoneReceiver;
        private final BroadcastReceiver _timeZoneReceiver =
                new BroadcastReceiver() {
                    @Override
                    public void onReceive(final Context context, final Intent intent) {
                        String tz = intent.getStringExtra("time-zone");
                        // clear switches _time to the broadcast zone and resets its fields, so
                        // setToNow must follow to load the current time.
                        _time.clear(tz);
                        _time.setToNow();
                    }
                };
        protected boolean _burnIn;

        protected CoreWatchFaceEngine() {
            super();
            setUpdateRate(isInAmbientMode() ? _ambientFrameRate : _liveFrameRate);
        }

        protected CoreWatchFaceEngine(final float liveFrameRate, final float ambientFrameRate) {
            super();
            _liveFrameRate = liveFrameRate;
            _ambientFrameRate = ambientFrameRate;
            setUpdateRate(isInAmbientMode() ? _ambientFrameRate : _liveFrameRate);
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);

            _time = new Time();

            // determine the correct banding level
            _bandingLevel = BandingUtils.getBandingLevel(Build.MODEL, BandingUtils.BandingLevel.NONE);
        }

        @Override
        public void onDraw(Canvas canvas, Rect bounds) {
            super.onDraw(canvas, bounds);

            _time.setToNow();

            if (!_canvasCreated) {
                // is first draw of a new canvas session
                _canvasCreated = true;
                _canvasWidth = canvas.getWidth();
                // On round screens the height is forced to the width, so a 320×290 canvas with a
                // chin yields 320×320 and center (160, 160); this relies on onApplyWindowInsets
                // having set _isRound before the first draw.
                _canvasHeight = _isRound ? _canvasWidth : canvas.getHeight();
                _canvasCenter = new Point((int) (_canvasWidth / 2.0f), (int) (_canvasHeight / 2.0f));
                // Dimensions are captured only on the first draw, because this class never clears
                // _canvasCreated; onCanvasCreated sees them already set.
                onCanvasCreated(canvas);
            }

            if (isInAmbientMode()) {
                drawAmbient(canvas, bounds);
            } else {
                drawLive(canvas, bounds);
            }
        }

        @Override
        public void onTimeTick() {
            super.onTimeTick();
            invalidate();
        }

        @Override
        public void onPropertiesChanged(Bundle properties) {
            super.onPropertiesChanged(properties);
            _lowBitAmbient = properties.getBoolean(PROPERTY_LOW_BIT_AMBIENT, false);
            _burnIn = properties.getBoolean(PROPERTY_BURN_IN_PROTECTION, false);
        }

        @Override
        public void onAmbientModeChanged(boolean inAmbientMode) {
            super.onAmbientModeChanged(inAmbientMode);

            onAmbientChanged(inAmbientMode);

            if (inAmbientMode) {
                postInvalidate();
            }

            // Removing pending ticks before sending a new one keeps a single message in the queue,
            // so two loops never run side by side.
            if (isVisible()) {
                _updateTimeHandler.removeMessages(UPDATE_TIME);
                _updateTimeHandler.sendEmptyMessage(UPDATE_TIME);
            }
            setUpdateRate(inAmbientMode ? _ambientFrameRate : _liveFrameRate);

            invalidate();
        }

        @Override
        public void onApplyWindowInsets(WindowInsets insets) {
            super.onApplyWindowInsets(insets);
            _isRound = insets.isRound();
            _chin = insets.getSystemWindowInsetBottom();
        }

        @Override
        public void onInterruptionFilterChanged(int interruptionFilter) {
            super.onInterruptionFilterChanged(interruptionFilter);
            // Only filter value 3 counts as mute; a change in either direction calls onMuteChanged
            // and redraws, while a repeat of the same state does nothing.
            boolean inMuteMode = (interruptionFilter == 3);

            if (_mute != inMuteMode) {
                _mute = inMuteMode;

                onMuteChanged();
                invalidate();
            }
        }

        public void setUpdateRate(final float frameRate) {
            // Truncates 1000 / frameRate to whole milliseconds: 30 fps gives 33 ms and 0.1 fps
            // gives 10000 ms.
            long updateRate = (int) (1000.0 / frameRate);

            if (updateRate != _updateRate) {
                _updateRate = updateRate;

                // The loop restarts only when the period changed and the face is visible;
                // otherwise the next scheduled tick picks up the new period.
                if (isVisible()) {
                    _updateTimeHandler.removeMessages(UPDATE_TIME);
                    _updateTimeHandler.sendEmptyMessage(UPDATE_TIME);
                }
            }
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);

            if (visible) {
                registerReceiver();

                // Update time zone in case it changed while we weren't visible.
                _time.clear(TimeZone.getDefault().getID());
                _time.setToNow();

                // send the handler
                _updateTimeHandler.sendEmptyMessage(UPDATE_TIME);

                onVisible();
            } else {
                onInvisible();

                // Pending ticks are removed before the receiver goes away, so nothing redraws
                // while the face is hidden.
                _updateTimeHandler.removeMessages(UPDATE_TIME);
                unregisterReceiver();
            }
        }

        private void registerReceiver() {
            // re-register if already registered
            if (_registeredTimeZoneReceiver) {
                CoreWatchFaceService.this.unregisterReceiver(_timeZoneReceiver);
            }
            _registeredTimeZoneReceiver = true;
            IntentFilter filter = new IntentFilter(Intent.ACTION_TIMEZONE_CHANGED);
            CoreWatchFaceService.this.registerReceiver(_timeZoneReceiver, filter);
        }

        private void unregisterReceiver() {
            // The flag guard matters because unregistering a receiver that is not registered
            // throws IllegalArgumentException.
            if (!_registeredTimeZoneReceiver) {
                return;
            }
            _registeredTimeZoneReceiver = false;
            CoreWatchFaceService.this.unregisterReceiver(_timeZoneReceiver);
        }

        @Override
        public void onDestroy() {
            // Unregistering before super.onDestroy keeps a face that is destroyed while visible
            // from leaving its receiver registered.
            unregisterReceiver();
            super.onDestroy();
        }

        /**
         * Called from onDraw, depending on isInAmbientMode, after _time is refreshed and the
         * canvas is measured.
         */
        protected abstract void drawLive(Canvas canvas, Rect bounds);

        protected abstract void drawAmbient(Canvas canvas, Rect bounds);

        protected abstract void onMuteChanged();

        protected abstract void onAmbientChanged(final boolean isAmbient);

        protected abstract void onCanvasCreated(final Canvas canvas);

        protected abstract void onVisible();

        protected abstract void onInvisible();
    }
}
