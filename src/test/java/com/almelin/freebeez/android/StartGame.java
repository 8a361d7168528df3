package com.almelin.freebeez.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/**
 * Starts the game under Robolectric, which plays the Android device: builds AndroidLauncher, runs
 * the main looper for -Dfreebeez.seconds of real time (default 8) and passes on the taps given as
 * -Dfreebeez.taps="sec:x,y;sec:x,y" (screen pixels, y from the top). The Play Games sign-in
 * screen that a first start opens is dismissed, as a player without an account would. The log
 * goes to stdout.
 * Run: mvn -q test -Dtest=StartGame -Dsurefire.failIfNoSpecifiedTests=false -Dfreebeez.seconds=8
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {

    private static Object shown;
    private static AndroidLauncher example;

    @Test
    public void start() {
        ShadowLog.stream = System.out;
        AndroidLauncher launcher = launch().get();
        example = launcher;
        float seconds = Float.parseFloat(System.getProperty("freebeez.seconds", "8"));
        String[] taps = System.getProperty("freebeez.taps", "").split(";");
        float done = 0;
        for (String tap : taps) {
            if (tap.isEmpty()) continue;
            String[] at = tap.split("[:,]");
            float when = Float.parseFloat(at[0]);
            run(when - done);
            done = when;
            tap(launcher, Float.parseFloat(at[1]), Float.parseFloat(at[2]));
        }
        run(seconds - done);
    }

    /** Builds and resumes the launcher activity as the device would. */
    public static ActivityController<AndroidLauncher> launch() {
        return Robolectric.buildActivity(AndroidLauncher.class).setup();
    }

    /** Lets the given real time pass, running the main looper's frames as it goes. */
    public static void run(float seconds) {
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        while (System.currentTimeMillis() < end) {
            frames(1);
            if (example != null) dismissSignIn(example);
            Object screen = Gdx.app == null ? null : ((Game) Gdx.app.a()).f();
            if (screen != shown) System.out.println("Screen: " + (screen == null ? null : screen.getClass().getSimpleName()));
            shown = screen;
            try { Thread.sleep(15); } catch (InterruptedException e) { return; }
        }
    }

    /** Runs the given number of frames on the main looper (about 16 ms of looper time each). */
    public static void frames(int count) {
        for (int i = 0; i < count; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17));
    }

    /** Answers a sign-in screen the game started, if any, as cancelled. */
    public static void dismissSignIn(AndroidLauncher launcher) {
        ShadowActivity.IntentForResult asked = shadowOf(launcher).getNextStartedActivityForResult();
        if (asked == null) return;
        System.out.println("Sign-in screen dismissed");
        shadowOf(launcher).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
    }

    /** A stage point's screen pixels (y from the top), through the stage's viewport and camera. */
    public static float[] pixel(Stage stage, Vector2 at) {
        com.badlogic.gdx.utils.b.c view = stage.j();
        Vector3 s = view.a().project(new Vector3(at.d, at.e, 0), view.d(), view.e(), view.f(), view.g());
        return new float[] { s.a, Gdx.graphics.c() - s.b };
    }

    /** Taps the actor's centre at its screen pixels. */
    public static void tap(AndroidLauncher launcher, Stage stage, Actor actor) {
        float[] at = pixel(stage, actor.b(new Vector2(actor.k() / 2, actor.l() / 2)));
        tap(launcher, at[0], at[1]);
    }

    /** A finger down and up at a screen point of the game's view, with a frame between. */
    public static void tap(AndroidLauncher launcher, float x, float y) {
        touch(launcher, MotionEvent.ACTION_DOWN, x, y);
        frames(1);
        touch(launcher, MotionEvent.ACTION_UP, x, y);
        frames(1);
    }

    public static void touch(AndroidLauncher launcher, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        launcher.gameView.dispatchTouchEvent(event);
        event.recycle();
    }
}
