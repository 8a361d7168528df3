// Stand-in for libGDX's Android backend: an Activity that runs the ApplicationListener on the main looper.
package com.badlogic.gdx.backends.android;

import android.app.Activity;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import java.util.ArrayList;

public class AndroidApplication extends Activity implements Application {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ArrayList<Runnable> runnables = new ArrayList<>();
    private ApplicationListener listener;
    private View view;
    private AndroidGraphics graphics;
    private AndroidInput input;
    private boolean created, running;
    private int logLevel = LOG_INFO, resizedWidth, resizedHeight;
    private long lastFrameNanos;

    // One frame every ~16 ms while the activity is resumed.
    private final Runnable frame = new Runnable() {
        // libGDX draws frames continuously on a GLSurfaceView render thread; this stub runs them
        // on the main thread, posting itself again every 16 ms, over a plain View with no drawing
        // surface.
        @Override public void run() {
            if (!running) return;
            renderFrame();
            if (running) handler.postDelayed(this, 16);
        }
    };

    // initializeForView: sets up Gdx and returns the view whose touches drive the listener.
    public View a(ApplicationListener listener, AndroidApplicationConfiguration config) {
        // The configuration argument is never read here, whereas libGDX applies it, for example to
        // skip the accelerometer when it is turned off.
        this.listener = listener;
        graphics = new AndroidGraphics();
        input = new AndroidInput();
        view = new View(this);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.setOnTouchListener(input);
        updateSize();
        Audio audio = new Audio() {
            @Override public Sound newSound(FileHandle file) { return new Sound(existing(file)); }
            @Override public Music newMusic(FileHandle file) { return new Music(existing(file)); }
        };
        Gdx.app = Gdx.a = this;
        Gdx.graphics = Gdx.b = graphics;
        Gdx.audio = Gdx.c = audio;
        Gdx.input = Gdx.d = input;
        Gdx.files = Gdx.e = new AndroidFiles(this);
        Gdx.gl = Gdx.g = new GL20() {};
        return view;
    }

    private static FileHandle existing(FileHandle file) {
        if (!file.exists()) throw new RuntimeException("Audio file not found: " + file);
        return file;
    }

    // The view's size, or the display's while the view has not been laid out.
    private void updateSize() {
        graphics.width = view.getWidth();
        graphics.height = view.getHeight();
        if (graphics.width <= 0 || graphics.height <= 0) {
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            graphics.width = metrics.widthPixels;
            graphics.height = metrics.heightPixels;
        }
    }

    private void renderFrame() {
        long now = System.nanoTime();
        updateSize();
        if (!created) {
            listener.a();
            created = true;
            lastFrameNanos = now;
        }
        if (graphics.width != resizedWidth || graphics.height != resizedHeight) {
            resizedWidth = graphics.width;
            resizedHeight = graphics.height;
            listener.a(resizedWidth, resizedHeight);
        }
        Runnable[] posted;
        synchronized (runnables) {
            posted = runnables.toArray(new Runnable[0]);
            runnables.clear();
        }
        for (Runnable runnable : posted) runnable.run();
        graphics.deltaTime = (now - lastFrameNanos) / 1e9f;
        lastFrameNanos = now;
        listener.b();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (listener == null) return;
        SensorManager sensors = (SensorManager) getSystemService(SENSOR_SERVICE);
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (accelerometer != null) sensors.registerListener(input, accelerometer, SensorManager.SENSOR_DELAY_GAME);
        if (created) listener.d();
        lastFrameNanos = System.nanoTime();
        running = true;
        handler.removeCallbacks(frame);
        handler.post(frame);
    }

    @Override
    protected void onPause() {
        if (listener != null) {
            running = false;
            handler.removeCallbacks(frame);
            ((SensorManager) getSystemService(SENSOR_SERVICE)).unregisterListener(input);
            if (created) listener.c();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (created) {
            listener.e();
            created = false;
        }
        super.onDestroy();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (created && input.onKey(event)) return true;
        return super.dispatchKeyEvent(event);
    }

    @Override public ApplicationListener a() { return listener; }
    @Override public void a(String tag, String message) { if (logLevel >= LOG_INFO) Log.i(tag, message); }
    @Override public void b(String tag, String message) { if (logLevel >= LOG_ERROR) Log.e(tag, message); }
    @Override public void b(String tag, String message, Throwable ex) { if (logLevel >= LOG_ERROR) Log.e(tag, message, ex); }
    @Override public void c(String tag, String message) { if (logLevel >= LOG_DEBUG) Log.d(tag, message); }
    @Override public void setLogLevel(int logLevel) { this.logLevel = logLevel; }
    @Override public Preferences getPreferences(String name) { return new AndroidPreferences(getSharedPreferences(name, MODE_PRIVATE)); }

    @Override public void postRunnable(Runnable runnable) {
        synchronized (runnables) {
            runnables.add(runnable);
        }
    }
}
