package com.rentefen.angrybirds;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.service.wallpaper.WallpaperService;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.WindowInsets;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Plays the watch's system for a watch face engine: a screen over a Bitmap, handed to the engine
 * as its surface, with the window insets, properties and visibility the system gives it.
 */
public class WatchScreen implements SurfaceHolder {
    public final Bitmap bitmap;
    public int frames;

    public WatchScreen(int size) {
        bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
    }

    /** Gives the engine this screen, round or square, shows it and draws the first frame. */
    public void show(WallpaperService.Engine engine, boolean round) {
        engine.onCreate(this);
        engine.onApplyWindowInsets(new WindowInsets.Builder().setRound(round).build());
        ((android.support.wearable.watchface.WatchFaceService.Engine) engine).onPropertiesChanged(new Bundle());
        engine.onVisibilityChanged(true);
        engine.onSurfaceRedrawNeeded(this);
    }

    public void save(String name) throws IOException {
        save(bitmap, name);
    }

    /** Writes a screen to target/start as a PNG. */
    public static void save(Bitmap bitmap, String name) throws IOException {
        File file = new File("target/start", name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote " + file);
    }

    @Override public Canvas lockCanvas() { frames++; return new Canvas(bitmap); }
    @Override public Canvas lockCanvas(Rect dirty) { return lockCanvas(); }
    @Override public void unlockCanvasAndPost(Canvas canvas) { }
    @Override public Rect getSurfaceFrame() { return new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()); }
    @Override public void addCallback(Callback callback) { }
    @Override public void removeCallback(Callback callback) { }
    @Override public boolean isCreating() { return false; }
    @Override public void setType(int type) { }
    @Override public void setFixedSize(int width, int height) { }
    @Override public void setSizeFromLayout() { }
    @Override public void setFormat(int format) { }
    @Override public void setKeepScreenOn(boolean screenOn) { }
    @Override public Surface getSurface() { return null; }
}
