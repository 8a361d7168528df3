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
import com.almelin.freebeez.Rotation;
import com.almelin.freebeez.Slot;
import com.almelin.freebeez.World;
import com.almelin.freebeez.screens.MainMenuScreen;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.Predicate;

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
            Object screen = screen();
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

    /** The screen the game shows. */
    public static Object screen() {
        return Gdx.app == null ? null : ((Game) Gdx.app.a()).f();
    }

    /** The main menu has ended its intro and takes touches. */
    public static boolean menuRunning() {
        return screen() instanceof MainMenuScreen && "RUNNING".equals(String.valueOf((Object) field(screen(), "state")));
    }

    /** A field the screen, panel or widget keeps private, looked up through its superclasses. */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) {
        for (Class<?> c = owner.getClass(); ; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(owner);
            } catch (ReflectiveOperationException e) {
                if (c.getSuperclass() == null) throw new AssertionError(e);
            }
        }
    }

    /** The first actor below the group, depth first, that passes the test. */
    public static Actor find(Group group, Predicate<Actor> which) {
        for (Actor actor : group.A()) {
            if (which.test(actor)) return actor;
            Actor inner = actor instanceof Group ? find((Group) actor, which) : null;
            if (inner != null) return inner;
        }
        return null;
    }

    /** A board slot's centre on the screen: board units turned back to the shown orientation, across the board actor, through its stage. */
    public static float[] pixel(Actor board, Slot slot) {
        Vector2 p = new Vector2(slot.position.d, slot.position.e);
        Rotation.rotateByTurns(p, -World.orientation);
        return pixel(board.e(), board.b(new Vector2((p.d + 4.5f) / 9 * board.k(), (p.e + 4.5f) / 9 * board.l())));
    }

    /** A finger put on one slot of the board and dragged onto the other, as screen pixels. */
    public static void drag(AndroidLauncher launcher, Actor board, Slot from, Slot to) {
        float[] a = pixel(board, from), b = pixel(board, to);
        touch(launcher, MotionEvent.ACTION_DOWN, a[0], a[1]);
        frames(1);
        touch(launcher, MotionEvent.ACTION_MOVE, b[0], b[1]);
        frames(1);
        touch(launcher, MotionEvent.ACTION_UP, b[0], b[1]);
        frames(1);
    }
}
