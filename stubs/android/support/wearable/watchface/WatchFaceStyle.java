/*
 * Stand-in for the wearable support library (see README): how the watch's system shows its own
 * parts over the face.
 */
package android.support.wearable.watchface;

import android.app.Service;

public class WatchFaceStyle {
    public static final int PEEK_MODE_SHORT = 1;
    public static final int BACKGROUND_VISIBILITY_INTERRUPTIVE = 0;
    public static final int PROTECT_STATUS_BAR = 1;
    public static final int PROTECT_HOTWORD_INDICATOR = 2;

    int cardPeekMode;
    int backgroundVisibility;
    boolean showSystemUiTime;
    int viewProtection;
    int statusBarGravity;
    int hotwordIndicatorGravity;

    public static class Builder {
        private final WatchFaceStyle _style = new WatchFaceStyle();

        public Builder(Service service) {
        }

        public Builder setCardPeekMode(int peekMode) {
            _style.cardPeekMode = peekMode;
            return this;
        }

        public Builder setBackgroundVisibility(int backgroundVisibility) {
            _style.backgroundVisibility = backgroundVisibility;
            return this;
        }

        public Builder setShowSystemUiTime(boolean showSystemUiTime) {
            _style.showSystemUiTime = showSystemUiTime;
            return this;
        }

        public Builder setViewProtection(int viewProtection) {
            _style.viewProtection = viewProtection;
            return this;
        }

        public Builder setStatusBarGravity(int gravity) {
            _style.statusBarGravity = gravity;
            return this;
        }

        public Builder setHotwordIndicatorGravity(int gravity) {
            _style.hotwordIndicatorGravity = gravity;
            return this;
        }

        public WatchFaceStyle build() {
            return _style;
        }
    }
}
