/*
 * Stand-in for the wearable support library (see README): a wallpaper service whose engine the
 * watch's system tells of ambient mode, visibility, time ticks, screen properties, interruption
 * filters and peek cards. Here the host (a start or a test) plays that system.
 */
package android.support.wearable.watchface;

import android.graphics.Rect;
import android.os.Bundle;
import android.service.wallpaper.WallpaperService;

public abstract class WatchFaceService extends WallpaperService {
    public static final String PROPERTY_LOW_BIT_AMBIENT = "low_bit_ambient";
    public static final String PROPERTY_BURN_IN_PROTECTION = "burn_in_protection";

    public class Engine extends WallpaperService.Engine {
        private boolean _inAmbientMode;
        private boolean _visible;

        public void onAmbientModeChanged(boolean inAmbientMode) {
            _inAmbientMode = inAmbientMode;
        }

        public boolean isInAmbientMode() {
            return _inAmbientMode;
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            _visible = visible;
        }

        @Override
        public boolean isVisible() {
            return _visible;
        }

        public void onTimeTick() {
        }

        public void onPropertiesChanged(Bundle properties) {
        }

        public void onInterruptionFilterChanged(int interruptionFilter) {
        }

        public void onPeekCardPositionUpdate(Rect rect) {
        }

        public void setWatchFaceStyle(WatchFaceStyle watchFaceStyle) {
            // the system's own parts (peek cards, status bar) are not drawn in this stand-in
        }
    }
}
