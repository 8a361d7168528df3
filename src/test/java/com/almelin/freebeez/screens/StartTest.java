/*
 * Launches the game under Robolectric to check its first seconds: the splash screen, what it loads
 * and saves, when it hands over to the main menu, and the menu's sound, music, play and settings
 * controls. Tests reach a usable menu through menu(), which also closes the daily reward that a
 * first launch shows, and they tap actors through touch(). Settings fields and their saved copies
 * in the ".g1set" preferences are checked side by side. reset() clears static assets and progress
 * before each test, and restore() puts release mode, dev mode and the test account back
 * afterwards.
 */
package com.almelin.freebeez.screens;

import static com.almelin.freebeez.android.StartGame.run;
import static com.almelin.freebeez.android.StartGame.screen;
import static com.almelin.freebeez.android.StartGame.tap;
import static org.junit.Assert.*;

import android.content.SharedPreferences;

import com.almelin.freebeez.GameAssets;
import com.almelin.freebeez.Musics;
import com.almelin.freebeez.Progress;
import com.almelin.freebeez.Settings;
import com.almelin.freebeez.Sounds;
import com.almelin.freebeez.android.AndroidLauncher;
import com.almelin.freebeez.android.StartGame;
import com.almelin.freebeez.config.Globals;
import com.almelin.freebeez.widgets.DailyRewardWidget;
import com.almelin.freebeez.widgets.TriStateButton;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.firebase.auth.FirebaseAuth;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: AndroidLauncher, the splash with its loading, and the main menu's own controls. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Set by every launch; touch() needs it to deliver taps to the activity.
     */
    private AndroidLauncher launcher;

    @Before
    public void reset() {
        Settings.releaseBuild = true;
        Progress.current = null;
        Progress.notifying = false;
        GameAssets.splashAtlas = null;
        GameAssets.mediumFont = null;
        GameAssets.skin = null;
    }

    @Test
    public void launchShowsSplashWhileLoadingThenTheMainMenu() {
        launcher = StartGame.launch().get();
        // 0.2 s in, the splash is up and the launch has already counted itself and saved the count
        // and the time.
        run(0.2f);
        assertTrue(screen() instanceof SplashScreen);
        assertEquals(1, Settings.gameLaunches);
        assertEquals(1, prefs().getInt("gameLaunches", 0));
        assertTrue(prefs().getLong("lastGameLaunchTime", 0) > 0);
        assertEquals("a new install id is made and kept", 10, prefs().getString("installID", "").length());
        assertNotNull(GameAssets.splashAtlas);
        assertNotNull("fonts are made as the UI loads", GameAssets.mediumFont);
        run(3.5f);
        // first launch, nobody signed in: past its 3 s the splash waits out the 6 s for Firebase
        assertTrue(screen() instanceof SplashScreen);
        assertNull(GameAssets.skin);
        // Up to 40 more frames of 0.1 s, or 4 s. That brings game time to at most 7.7 s, past the
        // 6 s wait.
        for (int i = 0; i < 40 && !(screen() instanceof MainMenuScreen); i++) run(0.1f);
        assertTrue(screen() instanceof MainMenuScreen);
        assertNotNull(GameAssets.skin);
        assertTrue(Musics.MusicEnum.BACKGROUND.isPlaying());
    }

    @Test
    public void aSignedInPlayerLeavesTheSplashOnceItsThreeSecondsHavePassed() {
        // Seeding gameLaunches to 1 makes this launch the second, as the final check of 2
        // confirms.
        prefs().edit().putInt("gameLaunches", 1).commit();
        GoogleSignIn.setTestAccount("player1", true);
        launcher = StartGame.launch().get();
        // Wall-clock start, for the check that the whole run took under 5 s of real time.
        long start = System.currentTimeMillis();
        run(2.6f);
        assertTrue("signed in on the second launch", Globals.firebase.isSignedIn());
        assertTrue(screen() instanceof SplashScreen);
        // At most 2 s more in 0.05 s frames, so the menu must appear by 4.6 s of game time, well
        // short of the 6 s a first launch waits.
        for (int i = 0; i < 40 && !(screen() instanceof MainMenuScreen); i++) run(0.05f);
        assertTrue(screen() instanceof MainMenuScreen);
        assertTrue(System.currentTimeMillis() - start < 5000);
        assertEquals(2, prefs().getInt("gameLaunches", 0));
    }

    @Test
    public void soundAndMusicButtonsSaveTheChoiceAndApplyIt() throws Exception {
        MainMenuScreen menu = menu();
        Button sound = find(menu.stage.n(), "soundButton"), music = find(menu.stage.n(), "musicButton");
        assertFalse(sound.f().h());
        touch(menu, menu.settingsButton);
        assertTrue(sound.f().h() && sound.i_() && music.i_());

        // Plays of the click sound so far. Turning sound off must add none, and turning it back on
        // must add exactly one.
        long clicks = clicks();
        touch(menu, sound);
        assertFalse(Settings.soundEnabled);
        assertFalse(prefs().getBoolean("soundEnabled", true));
        assertFalse(sound.i_());
        assertEquals("no click with sound off", clicks, clicks());
        touch(menu, sound);
        assertTrue(Settings.soundEnabled && prefs().getBoolean("soundEnabled", false) && sound.i_());
        assertEquals(clicks + 1, clicks());

        touch(menu, music);
        assertFalse(Settings.musicEnabled);
        assertFalse(prefs().getBoolean("musicEnabled", true));
        // Music fades out instead of stopping at once, so this polls for up to 2 s.
        for (int i = 0; i < 40 && Musics.MusicEnum.BACKGROUND.isPlaying(); i++) run(0.05f);
        assertFalse("faded out and paused", Musics.MusicEnum.BACKGROUND.isPlaying());
        touch(menu, music);
        assertTrue(Settings.musicEnabled && prefs().getBoolean("musicEnabled", false) && music.i_());
        assertTrue(Musics.MusicEnum.BACKGROUND.isPlaying());
    }

    @Test
    public void playOpensTheEpisodes() {
        MainMenuScreen menu = menu();
        assertNull("progress waits for the first launch's sign-in", Progress.current);
        touch(menu, menu.playButton);
        // Without progress, the play button leaves the menu in place.
        assertSame(menu, screen());
        // Declining the sign-in is what lets progress load, and up to 2 s is allowed for it.
        StartGame.dismissSignIn(launcher);
        for (int i = 0; i < 20 && Progress.current == null; i++) run(0.1f);
        assertTrue(Settings.hasDeclinedLogin && prefs().getBoolean("hasDeclinedLogin", false));
        // One more frame runs before the second tap.
        run(0.1f);
        touch(menu, menu.playButton);
        assertTrue(screen() instanceof EpisodeScreen);
    }

    @Test
    public void sevenMenuOpeningsToggleDevModeOnlyOutsideReleaseBuilds() {
        MainMenuScreen menu = menu();
        openMenu(menu, 7);
        // With releaseBuild true, seven openings change neither the dev flag nor its saved copy.
        assertFalse(Settings.isDevMode());
        assertFalse(prefs().getBoolean("devMode", false));
        // Outside a release build, the same seven openings turn dev mode on and save it.
        Settings.releaseBuild = false;
        openMenu(menu, 7);
        assertTrue(Settings.isDevMode());
        assertTrue(prefs().getBoolean("devMode", false));
    }

    @After
    public void restore() {
        Settings.releaseBuild = true;
        Settings.setDevMode(false);
        GoogleSignIn.setTestAccount(null, false);
        FirebaseAuth.getInstance().c();
    }

    /** Launches and waits until the main menu's intro has ended and the menu takes touches. */
    private MainMenuScreen menu() {
        launcher = StartGame.launch().get();
        // Allows up to 10 s each for the menu screen to appear and for its state to read RUNNING.
        // A null state reads as "null" and keeps the loop going.
        for (int i = 0; i < 100 && !(screen() instanceof MainMenuScreen); i++) run(0.1f);
        MainMenuScreen menu = (MainMenuScreen) screen();
        for (int i = 0; i < 100 && !"RUNNING".equals(String.valueOf((Object) menu.state)); i++) run(0.1f);
        assertEquals("RUNNING", String.valueOf((Object) menu.state));
        // the first launch's daily reward opens over the menu; the player closes it
        Actor reward = StartGame.find(menu.stage.n(), x -> x instanceof DailyRewardWidget);
        // The reward widget may open a few frames after the menu runs, so up to 3 s is allowed
        // before its first TriStateButton is touched.
        for (int i = 0; i < 30 && !reward.h(); i++) run(0.1f);
        touch(menu, StartGame.find((Group) reward, x -> x instanceof TriStateButton));
        assertFalse(reward.h());
        return menu;
    }

    /** Opens and closes the settings menu the given number of times. */
    private void openMenu(MainMenuScreen menu, int times) {
        // Each opening is two settings taps. After the second tap, up to 2 s passes until
        // table.h() turns false, so the next opening starts from a closed menu.
        Group table = find(menu.stage.n(), "soundButton").f();
        for (int i = 0; i < times; i++) {
            touch(menu, menu.settingsButton);
            assertTrue(table.h());
            touch(menu, menu.settingsButton);
            for (int j = 0; j < 40 && table.h(); j++) run(0.05f);
        }
    }

    /** Taps the actor's centre at its screen pixels, through the stage's viewport and camera. */
    private void touch(BaseScreen screen, Actor actor) {
        tap(launcher, screen.stage, actor);
    }

    /** The button on the stage that wears the skin's style of this name. */
    private static Button find(Group group, String style) {
        // Matches by identity against the style object the skin returns for the name, so only a
        // button built with that exact style is found.
        Object wanted = GameAssets.skin.a(style, Button.ButtonStyle.class);
        return (Button) StartGame.find(group, x -> x instanceof Button && ((Button) x).J() == wanted);
    }

    /** How often the button click's Sound has played (the stand-in counts plays). */
    private static long clicks() throws Exception {
        // Reflection reads the private sound field of BUTTON_CLICK and then that object's own
        // plays field. Either lookup throws NoSuchFieldException if a name changes.
        Field f = Sounds.SoundEnum.class.getDeclaredField("sound");
        f.setAccessible(true);
        Object sound = f.get(Sounds.SoundEnum.BUTTON_CLICK);
        Field plays = sound.getClass().getDeclaredField("plays");
        plays.setAccessible(true);
        return plays.getLong(sound);
    }

    private static SharedPreferences prefs() {
        // Same file and mode as the saved settings the other tests compare against.
        return RuntimeEnvironment.getApplication().getSharedPreferences(".g1set", 0);
    }
}
