/*
 * Draws an analog watch face from layered drawing components and keeps their shared look in line
 * with settings and weather sent from a connected device over the Wearable data layer. The engine
 * builds every component once its canvas exists, scaling each one from a 320-unit design size, and
 * then updates them in a fixed order on each live or ambient draw. Resource changes arrive as data
 * items; the engine stores them in Preferences and pushes the new resource into the components.
 * Once an hour a handler loop asks the first connected node for weather, and the reply message
 * sets the meter's condition. A short bird animation is replayed when the face leaves ambient mode
 * after an hour without playing, or at 10:10 and 22:10.
 */
package com.rentefen.angrybirds;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.wearable.watchface.WatchFaceStyle;
import android.text.format.Time;
import android.util.Log;
import android.view.Gravity;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;
import com.rentefen.angrybirds.data.Size;
import com.rentefen.angrybirds.ui.AnalogClock;
import com.rentefen.angrybirds.ui.AnalogClockAngryMeter;
import com.rentefen.angrybirds.ui.AnalogClockDate;
import com.rentefen.angrybirds.ui.AnalogClockFace;
import com.rentefen.angrybirds.ui.AnalogClockLogo;
import com.rentefen.angrybirds.ui.AnalogClockOverlay;
import com.rentefen.angrybirds.ui.AngrybirdAnimation;
import com.rentefen.angrybirds.ui.PeekCardBackground;
import com.rentefen.angrybirds.ui.WatchfaceBackground;
import com.rentefen.common.data.vo.WeatherMessage;
import com.rentefen.common.storage.Preferences;

import java.util.Random;
import java.util.concurrent.TimeUnit;

import temple.watchface.wear.CoreWatchFaceService;

/**
 * Provides the engine that the watch face framework asks for, plus a small helper for random
 * integers.
 */
public class AngryBirdsWatchFaceService extends CoreWatchFaceService {

    /**
     * Callback used by resolveAnyConnectedNode, which runs it only when at least one connected
     * node is found.
     */
    public interface NodeEventListener
    {
        void onNodeResolved(Node node);
    }

    private static final String TAG = AngryBirdsWatchFaceService.class.getSimpleName();
    /**
     * Design size in pixels that component artwork is laid out for; the canvas is scaled relative
     * to it.
     */
    private static final float BASE_SIZE = 320;
    /**
     * One hour in milliseconds (1000 * 60 * 60 = 3,600,000), the least time that must pass before
     * leaving ambient mode replays the animation.
     */
    private static final int PLAY_ANIMATION_INTERVAL = 1000*60*60;

    @Override
    public Engine onCreateEngine() {
        return new AngryBirdsWatchFaceEngine();
    }

    /**
     * Owns the drawing components and the Google API client, and receives node, message and data
     * events from the Wearable layer on top of the draw callbacks of the base engine.
     */
    private class AngryBirdsWatchFaceEngine extends CoreWatchFaceEngine implements
            GoogleApiClient.ConnectionCallbacks,
            NodeApi.NodeListener,
            MessageApi.MessageListener,
            DataApi.DataListener {

        private WatchfaceBackground _background;
        private AnalogClockLogo _analogClockLogo;
        private AnalogClock _analogClock;
        private AnalogClockFace _analogClockFace;
        private AnalogClockDate _analogClockDate;
        private AnalogClockAngryMeter _analogClockAngryMeter;
        private AnalogClockOverlay _analogClockOverlay;
        private AngrybirdAnimation _angrybirdAnimation;

        /**
         * Smaller of the width and height ratios to BASE_SIZE, so artwork fits the shorter side
         * without stretching.
         */
        private float _scale;

        private int _weekDay = 0;
        /**
         * Time the animation was last started; onAmbientChanged compares against it and
         * onDataChanged resets it.
         */
        private Time _lastTimeAnimationPlayed;
        /**
         * Created lazily by wakeUp and reused, so only one wake lock object exists per engine.
         */
        private PowerManager.WakeLock _wakeLock;
        private GoogleApiClient _googleApiClient;
        private String _nodeId;

        private PeekCardBackground _peekCardBackground;

        /**
         * Causes a message to be sent after an interval of time.
         * The messages check the weather forecast and
         * send an update to the angry meter
         */
        private final Handler _periodicalHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                // Only message code 0 is handled; any other code is still reported as handled by
                // returning true.
                switch (message.what) {
                    case 0:
                        // If the client is not connected or no node is found, no request is sent
                        // this round, but the loop below still schedules the next try.
                        resolveAnyConnectedNode(new NodeEventListener() {
                            @Override
                            public void onNodeResolved(Node node) {
                                Wearable.MessageApi.sendMessage(_googleApiClient, node.getId(), "/angrybirds/weather-update", new byte[]{});
                            }
                        });
                        // Re-posting itself makes this a repeating hourly loop; onDestroy ends it
                        // by removing pending code-0 messages.
                        _periodicalHandler.sendEmptyMessageDelayed(0, TimeUnit.HOURS.toMillis(1));
                        break;
                }

                return true;
            }
        });

        public AngryBirdsWatchFaceEngine() {
            super(25.0f, 0.0f);
            // Queues the first weather request straight away rather than waiting an hour.
            _periodicalHandler.sendEmptyMessage(0);
        }

        @Override
        protected void onCanvasCreated(final Canvas canvas) {
            // Uses the application context so the client does not keep a reference to the service
            // instance itself.
            _googleApiClient = new GoogleApiClient.Builder(AngryBirdsWatchFaceService.this.getApplicationContext())
                    .addConnectionCallbacks(this)
                    .addApi(Wearable.API)
                    .build();


            // Listeners are added before connect so events that arrive as soon as the connection
            // is made are not missed.
            Wearable.NodeApi.addListener(_googleApiClient, this);
            Wearable.MessageApi.addListener(_googleApiClient, this);
            Wearable.DataApi.addListener(_googleApiClient, this);

            _googleApiClient.connect();

            // Round screens put the status bar at the top, square ones center it vertically; both
            // center it horizontally.
            setWatchFaceStyle(new WatchFaceStyle.Builder(AngryBirdsWatchFaceService.this)
                    .setCardPeekMode(WatchFaceStyle.PEEK_MODE_SHORT)
                    .setBackgroundVisibility(WatchFaceStyle.BACKGROUND_VISIBILITY_INTERRUPTIVE)
                    .setShowSystemUiTime(false)
                    .setViewProtection(WatchFaceStyle.PROTECT_HOTWORD_INDICATOR | WatchFaceStyle.PROTECT_STATUS_BAR)
                    .setStatusBarGravity((_isRound ? Gravity.TOP : Gravity.CENTER_VERTICAL) | Gravity.CENTER_HORIZONTAL)
                    .setHotwordIndicatorGravity(Gravity.CENTER)
                    .build());

            AssetManager assets = AngryBirdsWatchFaceService.this.getAssets();
            Typeface regularFont = Typeface.createFromAsset(assets, "fonts/FuturaStd-Book.ttf");
            Typeface boldFont = Typeface.createFromAsset(assets, "fonts/FuturaStd-Bold.ttf");
            // Fixed center in design units; components receive it together with _scale for
            // positioning.
            _canvasCenter = new Point(160, 160);
            // Example: a 400 by 400 canvas gives 400 / 320 = 1.25; a 320 by 290 canvas gives
            // min(1.0, 0.90625) = 0.90625.
            _scale = Math.min(_canvasWidth / BASE_SIZE, _canvasHeight / BASE_SIZE);
            Size.setFactor(canvas);

            _peekCardBackground = new PeekCardBackground(Color.BLACK);
            // The peek card background is set up first; onPeekCardPositionUpdate later feeds it
            // the card rectangle.
            _peekCardBackground.init(canvas, _lowBitAmbient);

            //Init _background and set image resource
            _background = new WatchfaceBackground();
            _background.setScale(_scale);
            _background.setIsRound(_isRound);
            _background.init(AngryBirdsWatchFaceService.this.getApplicationContext(), canvas, _lowBitAmbient);
            // The saved resource is read here so the face starts with the last chosen style before
            // any data event arrives.
            _background.setResource(Preferences.getResource(AngryBirdsWatchFaceService.this.getApplicationContext()));

            //init logo
            _analogClockLogo = new AnalogClockLogo();
            _analogClockLogo.setScale(_scale);
            _analogClockLogo.init(AngryBirdsWatchFaceService.this.getApplicationContext(), canvas, _canvasCenter, _lowBitAmbient);

            //init analog clock and set image resource
            _analogClock = new AnalogClock();
            _analogClock.setScale(_scale);
            _analogClock.setIsRound(_isRound);
            _analogClock.init(AngryBirdsWatchFaceService.this.getApplicationContext(), canvas, _canvasCenter, _lowBitAmbient);
            _analogClock.setResource(Preferences.getResource(AngryBirdsWatchFaceService.this.getApplicationContext()));

            //init analog clock face
            _analogClockFace = new AnalogClockFace(boldFont);
            _analogClockFace.setScale(_scale);
            _analogClockFace.setIsRound(_isRound);
            _analogClockFace.init(AngryBirdsWatchFaceService.this.getApplicationContext(), canvas, _canvasCenter, _lowBitAmbient);

            //init date
            _analogClockDate = new AnalogClockDate(regularFont, boldFont);
            _analogClockDate.setScale(_scale);
            _analogClockDate.setIsRound(_isRound);
            _analogClockDate.init(canvas, _canvasCenter, _lowBitAmbient);

            _analogClockAngryMeter = new AnalogClockAngryMeter();
            _analogClockAngryMeter.setScale(_scale);
            _analogClockAngryMeter.setIsRound(_isRound);
            _analogClockAngryMeter.init(AngryBirdsWatchFaceService.this.getApplicationContext(), canvas, _canvasCenter, _lowBitAmbient);
            // Starts the meter at condition 1 until a weather-update message supplies a real
            // condition.
            _analogClockAngryMeter.setResource(Preferences.getResource(AngryBirdsWatchFaceService.this.getApplicationContext()), 1);

            _analogClockOverlay = new AnalogClockOverlay(AngryBirdsWatchFaceService.this.getApplicationContext());
            _analogClockOverlay.setScale(_scale);
            _analogClockOverlay.setIsRound(_isRound);
            _analogClockOverlay.init(canvas, _canvasCenter, _lowBitAmbient);

            _lastTimeAnimationPlayed = new Time();
            // Starting the clock now means the hour-long wait before an ambient exit replays the
            // animation counts from engine creation.
            _lastTimeAnimationPlayed.setToNow();
            _angrybirdAnimation = new AngrybirdAnimation();
            _angrybirdAnimation.setScale(_scale);
            _angrybirdAnimation.setIsRound(_isRound);
            _angrybirdAnimation.init(AngryBirdsWatchFaceService.this.getApplicationContext(), canvas, _canvasCenter, _lowBitAmbient);
            _angrybirdAnimation.setResource(Preferences.getResource(AngryBirdsWatchFaceService.this.getApplicationContext()));
        }

        @Override
        public void onConnected(Bundle bundle) {

        }

        @Override
        public void onConnectionSuspended(int i) {

        }

        @Override
        public void onPeerConnected(Node node) {

        }

        @Override
        public void onPeerDisconnected(Node node) {

        }

        /**
         * Asks the Node API for connected nodes and passes only the first one in the returned list
         * to the listener; when not connected the request is skipped entirely and the listener is
         * never called.
         */
        public void resolveAnyConnectedNode(final NodeEventListener listener) {
            if(_googleApiClient.isConnected()) {
                Wearable.NodeApi.getConnectedNodes(_googleApiClient).setResultCallback(new ResultCallback<NodeApi.GetConnectedNodesResult>() {
                    @Override
                    public void onResult(NodeApi.GetConnectedNodesResult getConnectedNodesResult) {
                        // An empty list means no peer is reachable, so the listener is silently
                        // not called.
                        if(!getConnectedNodesResult.getNodes().isEmpty()) {
                            listener.onNodeResolved(getConnectedNodesResult.getNodes().get(0));
                        }
                    }
                });
            }
        }

        @Override
        public void onMessageReceived(MessageEvent messageEvent) {
            // Only the weather-update path is acted on; messages on other paths are ignored.
            switch(messageEvent.getPath()) {
                case "/angrybirds/weather-update":
                    // The reply payload is a serialized DataMap; its weather condition becomes the
                    // meter's second argument, replacing the initial 1, while the style comes from
                    // the saved resource.
                    _analogClockAngryMeter.setResource(Preferences.getResource(AngryBirdsWatchFaceService.this.getApplicationContext()),
                            WeatherMessage.fromDataMap(DataMap.fromByteArray(messageEvent.getData())).getCondition());
                    break;
            }
        }

        @Override
        public void onDataChanged(DataEventBuffer dataEvents) {
            Log.d(TAG, "onDataChanged");
            // Both values stay null unless a changed item on the exact path carries them; with
            // several matching events, the last one read wins.
            String resourceDataEvent =  null;
            String modeDataEvent = null;
            try {
                for(DataEvent event: dataEvents) {
                    if (event.getType() == DataEvent.TYPE_CHANGED) {
                        DataItem dataItem = event.getDataItem();
                        // Path must match exactly; items on sub-paths are not read.
                        if (dataItem.getUri().getPath().equals("/angrybirds")) {
                            resourceDataEvent = DataMapItem.fromDataItem(dataItem).getDataMap().getString("resource");
                            modeDataEvent = DataMapItem.fromDataItem(dataItem).getDataMap().getString("mode");
                        }
                    }
                }

                // A change is applied only when both resource and mode are present, so an item
                // with just one of them is ignored.
                if(resourceDataEvent != null && modeDataEvent != null) {
                    Log.d(TAG, String.format("resource %s, mode %s", resourceDataEvent, modeDataEvent));
                    // Read before the new value is stored so the comparison below can tell whether
                    // the style actually changed.
                    String previousResourceDataEvent = Preferences.getResource(AngryBirdsWatchFaceService.this.getApplicationContext());

                    Context ctx = AngryBirdsWatchFaceService.this.getApplicationContext();
                    Preferences.setResource(ctx, resourceDataEvent);
                    Preferences.setMode(ctx, modeDataEvent);

                    //In case the resource is equal to random, the randomized resource should be stored
                    if (resourceDataEvent.equals("random")) {
                        // Overwrites the "random" value just saved, so later reads of the resource
                        // get a concrete resource and never "random".
                        Preferences.setResource(ctx, Preferences.getRandomizedResource(ctx));
                    }

                    // Read back after any randomizing, so components receive the concrete resource
                    // rather than the requested one.
                    String resource = Preferences.getResource(ctx);
                    //Check if a _background reset should be triggered, if the resource changed
                    if(!resourceDataEvent.equals(previousResourceDataEvent)) {
                        // The comparison above uses the incoming value, not the randomized one, so
                        // a "random" request resets the components whenever the previous stored
                        // resource is not the literal string "random"; the wake lock turns the
                        // screen on so the change is seen.
                        wakeUp();
                        _background.setResource(resource);
                        _analogClock.setResource(resource);
                        _analogClockLogo.setResource(resource);
                        _angrybirdAnimation.setResource(resource);
                        _analogClockAngryMeter.setResource(resource);
                        // Resetting the timestamp together with starting the animation keeps the
                        // hourly replay measured from this play.
                        _lastTimeAnimationPlayed.setToNow();
                        _angrybirdAnimation.startAnimation();

                    }
                }
            } finally {
                // The event buffer is closed in finally so it is released even when reading an
                // item throws.
                dataEvents.close();
            }
        }

        @Override
        public void onPeekCardPositionUpdate(Rect rect) {
            super.onPeekCardPositionUpdate(rect);
            _peekCardBackground.setRectangle(rect);
            invalidate();
        }

        @Override
        protected void drawAmbient(Canvas canvas, Rect bounds) {
            // Ambient drawing always uses white text and the white logo, whatever resource is
            // saved.
            _analogClockFace.setFontColor(Color.WHITE);
            _analogClockLogo.setResource("white");

            // Only background, logo, face, hands and peek card are updated in ambient; date,
            // meter, overlay and animation are left out.
            _background.update();
            _analogClockLogo.update();
            _analogClockFace.update();
            _analogClock.update(_time);
            _peekCardBackground.update();
        }

        @Override
        protected void drawLive(Canvas canvas, Rect bounds) {
            _background.update();
            _analogClockLogo.update();
            _analogClockDate.update(_time);

            //Override the default values based on which resource is applied
            if (Preferences.getResource(AngryBirdsWatchFaceService.this.getApplicationContext()).equals("yellow")) {
                // Colors are ARGB with a leading 0xff, so both are fully opaque; only the "yellow"
                // resource gets dark text and its own logo, every other resource uses white.
                _analogClockDate.setFontColor(0xff370000);
                _analogClockFace.setFontColor(0xff872319);
                _analogClockLogo.setResource("yellow");
            } else {
                _analogClockDate.setFontColor(Color.WHITE);
                _analogClockFace.setFontColor(Color.WHITE);
                _analogClockLogo.setResource("white");
            }


            _analogClockAngryMeter.update();
            _analogClockFace.update();
            _analogClock.update(_time);
            _analogClockOverlay.update();
            _angrybirdAnimation.update();
        }

        @Override
        protected void onVisible() {

        }

        @Override
        protected void onMuteChanged() {

        }

        @Override
        protected void onInvisible() {

        }


        @Override
        public void onDestroy() {
            // Stops the hourly weather loop so no request is posted after the engine is gone.
            _periodicalHandler.removeMessages(0);
            // The client is only created in onCanvasCreated, so it can still be null if the engine
            // is destroyed before a canvas exists.
            if (_googleApiClient != null) {
                Wearable.NodeApi.removeListener(_googleApiClient, this);
                Wearable.MessageApi.removeListener(_googleApiClient, this);
                Wearable.DataApi.removeListener(_googleApiClient, this);
                _googleApiClient.disconnect();
            }
            super.onDestroy();
        }

        @Override
        protected void onAmbientChanged(boolean isAmbient) {
            // Background and hands are told the mode directly; other components only differ by
            // which draw method updates them.
            _background.setIsAmbient(isAmbient);
            _analogClock.setIsAmbient(isAmbient);
            if(!isAmbient) {
                Log.d(TAG, "onAmbientChanged current difference: " + (_time.toMillis(false) - _lastTimeAnimationPlayed.toMillis(false)));
                Log.d(TAG, "onAmbientChanged trigger difference: " + PLAY_ANIMATION_INTERVAL);
                Log.d(TAG, "onAmbientChanged is specific time: " + ((_time.hour == 22 || _time.hour == 10) && _time.minute == 10));
                // Plays when leaving ambient if more than an hour has passed, e.g. last play at
                // 9:00 and now 10:05 gives 65 minutes; or at exactly 10:10 or 22:10, when it plays
                // even if it just played.
                if(_time.toMillis(false) - _lastTimeAnimationPlayed.toMillis(false) > PLAY_ANIMATION_INTERVAL
                        || ((_time.hour == 22 || _time.hour == 10) && _time.minute == 10))
                {
                    _lastTimeAnimationPlayed.setToNow();
                    _angrybirdAnimation.startAnimation();
                }
            }
        }

        /**
         * Turns the screen on bright for three seconds so a style change is seen even if the watch
         * was dimmed.
         */
        private void wakeUp() {
            if (_wakeLock == null) {
                PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
                _wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                        | PowerManager.ACQUIRE_CAUSES_WAKEUP
                        | PowerManager.ON_AFTER_RELEASE, "WAKE_UP_WATCH");
            }
            // release current wakelock so we can reacquire with new timeout
            if (_wakeLock.isHeld()) {
                // A held lock is released first so acquiring again starts a fresh three-second
                // timeout instead of keeping the old one.
                _wakeLock.release();
            }
            // The timed acquire releases itself after 3000 ms, and ON_AFTER_RELEASE lets the
            // screen stay on a little longer after that.
            _wakeLock.acquire(3000);
        }
    }

    /**
     * Returns a value from min to max with both ends included; for min 1 and max 3, nextInt(3)
     * gives 0 to 2, shifted to 1 to 3. A new Random is made on every call.
     */
    public static int randInt(int min, int max) {

        // Usually this can be a field rather than a method variable
        Random rand = new Random();

        // nextInt is normally exclusive of the top value,
        // so add 1 to make it inclusive
        return rand.nextInt((max - min) + 1) + min;
    }

}
