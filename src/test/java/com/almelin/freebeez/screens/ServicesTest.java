/*
 * Drives the launched game under Robolectric to check how it works with purchases, Play Games
 * sign-in, the Firebase cloud save and invite records, analytics events, interstitial ads and the
 * feedback panel. Each test reaches the main menu through menu() or menuWithoutSignIn(). Both
 * launch the activity, and menuWithoutSignIn() also answers the sign-in screen the launch starts.
 * Tests then tap actors through touch() and advance frames with run() until waitFor's condition
 * holds. Game state lives in static fields of Settings, Progress, GameAssets and Globals, so
 * reset() clears them around every test. Results are read from those fields, from the saved
 * preferences, and from the log: events() reads the FA tag, and log("Free Beez") carries the ad
 * calls.
 */
package com.almelin.freebeez.screens;

import static com.almelin.freebeez.android.StartGame.field;
import static com.almelin.freebeez.android.StartGame.run;
import static com.almelin.freebeez.android.StartGame.screen;
import static com.almelin.freebeez.android.StartGame.tap;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.almelin.freebeez.GameAssets;
import com.almelin.freebeez.Progress;
import com.almelin.freebeez.Settings;
import com.almelin.freebeez.android.AndroidLauncher;
import com.almelin.freebeez.android.StartGame;
import com.almelin.freebeez.config.Globals;
import com.almelin.freebeez.platform.Episode;
import com.almelin.freebeez.widgets.CoinBuyButton;
import com.almelin.freebeez.widgets.CoinBuyDialog;
import com.almelin.freebeez.widgets.CoinsPanel;
import com.almelin.freebeez.widgets.FeedbackPanel;
import com.almelin.freebeez.widgets.LevelEndPanel;
import com.almelin.freebeez.widgets.LevelStartPanel;
import com.almelin.freebeez.widgets.TriStateButton;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.pay.android.googleplay.AndroidGooglePlayPurchaseManager;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Store, sign-in, cloud save, invites, analytics, ads and feedback, as the game joins them. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
    /**
     * Set by menu() on each launch. The relaunch test replaces both when it launches a second
     * time.
     */
    private ActivityController<AndroidLauncher> device;
    private AndroidLauncher launcher;

    /**
     * Runs both before and after each test. The statics it clears outlive a test and would
     * otherwise carry a test account, a paid store or loaded assets into the next one. The
     * relaunch test also calls it directly between its two launches.
     */
    @Before
    @After
    public void reset() {
        Settings.releaseBuild = true;
        Progress.current = null;
        Progress.notifying = false;
        Progress.syncDone = false;
        GameAssets.skin = null;
        GameAssets.atlas = null;
        AndroidGooglePlayPurchaseManager.setPaid(false);
        GoogleSignIn.setTestAccount(null, false);
        FirebaseAuth.getInstance().c();
    }

    @Test
    public void coinPackIsRefusedByTheUnpaidStoreAndAddsItsCoinsOnceTheStorePays() throws Exception {
        // The first launch asks for sign-in, and declining it is what fills Progress.current in
        // menuWithoutSignIn.
        menuWithoutSignIn();
        ((Game) Gdx.app.a()).a(new LevelSelectScreen(1));   // as an episode button opens it
        Stage stage = ((BaseScreen) screen()).stage;
        // Half a second of frames lets the level select build its panels before they are searched.
        run(0.5f);
        CoinsPanel coins = all(stage.n(), CoinsPanel.class).get(0);
        CoinBuyDialog dialog = all(stage.n(), CoinBuyDialog.class).get(0);
        assertFalse(dialog.h());
        // The coins panel's button is tapped at its pixel centre, the way a player would reach the
        // store.
        touch(stage, coins.coinButton);
        assertTrue("the coins panel opens the store", dialog.h());
        CoinBuyButton pack = all(dialog, CoinBuyButton.class).get(0);   // coins24

        // With the store unpaid, the purchase ends as canceled: no coins, hasPurchased stays
        // false, and only the cancel event is logged.
        touch(stage, pack);
        assertEquals(0, Globals.coins.getCoins());
        assertFalse(Settings.hasPurchased);
        assertTrue(events().contains("CoinBuyDone, message=canceled"));

        // The same pack with the store set to pay. After 0.2 s of frames the 24 coins reach
        // Globals.coins, the saved numOfCoins and the purchase event.
        AndroidGooglePlayPurchaseManager.setPaid(true);
        touch(stage, pack);
        run(0.2f);
        assertEquals(24, Globals.coins.getCoins());
        assertTrue(Settings.hasPurchased);
        assertEquals(24, prefs().getInt("numOfCoins", -1));
        assertTrue(events().contains("ecommerce_purchase"));
    }

    @Test
    public void noAdOnceCoinsWereBought() throws Exception {
        menuWithoutSignIn();
        AndroidGooglePlayPurchaseManager.setPaid(true);
        // Buys the 50-coin pack through the purchase call directly, without opening the dialog.
        com.badlogic.gdx.pay.g.a("coins50");   // as a CoinBuyDialog pack does
        run(0.2f);
        assertEquals(50, Globals.coins.getCoins());
        playAndLeave();
        assertTrue(events().contains("level_started"));
        // Matching the bare "Interstitial()" covers both loadInterstitial() and
        // showInterstitial(), so neither may be logged for a player who bought coins.
        assertFalse(log("Free Beez").contains("Interstitial()"));
    }

    @Test
    public void aPlayedLevelLogsItsStartAndResultAndAnAdFollowsIt() throws Exception {
        GameScreen game = playLevel(1);
        assertTrue(events().contains("level_started"));
        assertTrue(log("Free Beez").contains("loadInterstitial()"));
        game.world.setState(com.almelin.freebeez.World.State.LEVEL_FAILED_OUT_OF_MOVES);   // the board's verdict
        // The game screen's own state field must reach CONTINUE before the out-of-moves table is
        // touched. It is compared as a string, so a null state keeps waiting.
        waitFor(() -> "CONTINUE".equals(String.valueOf((Object) field(game, "state"))));
        Stage hudStage = (Stage) field(game, "stage2");
        Group outOfMoves = (Group) field(game, "outOfMovesTable");
        touch(hudStage, outOfMoves.A().a(outOfMoves.A().b - 1));   // "End Game": the level is lost
        assertTrue(events().contains("level_failed"));
        assertTrue(events().contains("lev0001fail"));
        // Losing the level does not show an ad by itself; the show is only expected after leaving,
        // below.
        assertFalse(log("Free Beez").contains("showInterstitial()"));
        // Two seconds of frames let the level end panel come up before its menu button is touched.
        run(2f);
        touch(hudStage, ((LevelEndPanel) all(hudStage.n(), LevelEndPanel.class).get(0)).menuButton);
        waitFor(() -> screen() instanceof MainMenuScreen);
        assertTrue("leaving a played level shows an ad", log("Free Beez").contains("showInterstitial()"));
    }

    @Test
    public void signInWithTheAddedAccountThenProgressIsSavedToAndReadFromTheCloud() throws Exception {
        // With false, the launch still opens the sign-in screen, which is answered as accepted
        // just below.
        GoogleSignIn.setTestAccount("p1", false);
        menu();
        answerSignIn(Activity.RESULT_OK, new Intent());
        waitFor(() -> Globals.firebase.isSignedIn());
        assertTrue(Globals.firebase.isLoggedIn());
        assertTrue(Progress.syncDone);
        // Once signed in, the episode instance carries the Firebase user id as its name.
        assertEquals(Globals.firebase.getUserId(), Episode.getInstance().name);
        assertTrue(events().contains("Logging event: login"));

        // Local progress set here must come back from a cloud read: high level 5 and a score of
        // 900 on level 2.
        Progress.current.setHighLevel(5);
        Progress.current.setLevelHi(2, 900);
        // Both service calls block, so they run through offMain while this thread keeps the frames
        // going.
        assertTrue(offMain(Progress::syncWithCloud));
        Progress cloud = offMain(() -> Globals.firebase.loadProgress());
        assertEquals(5, cloud.getHighLevel());
        assertEquals(900, cloud.getLevelHi(2));

        FirebaseAuth.getInstance().c();   // Play Games stays signed in: the read ends with no progress
        assertNull(offMain(() -> Globals.firebase.loadProgress()));
    }

    @Test
    public void aDeclinedSignInIsNotAskedForAgainAtTheNextLaunch() {
        menuWithoutSignIn();
        // Tears the first activity down fully before relaunching. reset() then clears the statics
        // but leaves the saved preferences, so the second launch starts from the first launch's
        // count and its stored decline.
        device.pause().stop().destroy();
        reset();
        menu();
        run(1f);
        assertEquals(2, Settings.gameLaunches);
        // No activity started for a result means the second launch did not open the sign-in screen
        // again.
        assertNull(shadowOf(launcher).peekNextStartedActivityForResult());
        assertFalse(Globals.firebase.isLoggedIn());
    }

    @Test
    public void logoutSignsOutOfFirebaseAndPlayGames() throws Exception {
        // With true, no sign-in screen is answered; the test only waits for isLoggedIn.
        GoogleSignIn.setTestAccount("p2", true);
        MainMenuScreen menu = menu();
        waitFor(() -> Globals.firebase.isLoggedIn());
        Actor logout = (Actor) field(menu, "logoutButton");
        touch(menu.stage, menu.loginButton);   // the Play Games button signs in again and shows the logout row
        waitFor(logout::h);
        // Opens the settings menu and lets 0.4 s pass before the logout row is touched.
        touch(menu.stage, menu.settingsButton);
        run(0.4f);
        touch(menu.stage, logout);
        waitFor(() -> !Globals.firebase.isLoggedIn());
        run(0.2f);
        assertFalse(Globals.firebase.isAvailable());
        // Logging out also sets hasDeclinedLogin, the same flag that backing out of the sign-in
        // sets.
        assertTrue(Settings.hasDeclinedLogin);
        assertTrue(events().contains("Logging event: logout"));
    }

    @Test
    public void invitesToThePlayerAreCompletedOncePastLevelThree() throws Exception {
        GoogleSignIn.setTestAccount("p3", true);
        menu();
        waitFor(() -> Globals.firebase.isSignedIn());
        // A pending invite record with the fields from and to is placed at the path built from
        // "Invite" and "k1" before the sync runs.
        Map<String, Object> invite = new HashMap<>();
        invite.put("from", "f1");
        invite.put("to", "");
        DatabaseReference ref = FirebaseDatabase.a().b().a("Invite").a("k1");
        ref.a(invite);
        // A sync made with high level 4 must lead to invitesCompleted, which waitFor polls for.
        Progress.current.setHighLevel(4);
        offMain(Progress::syncWithCloud);
        waitFor(() -> Settings.invitesCompleted);
        // A one-element array lets the anonymous listener hand the read value back out. It is only
        // filled once a frame delivers onDataChange, which is why 0.1 s of frames run before the
        // check.
        final Object[] stored = new Object[1];
        ref.b(new ValueEventListener() {
            @Override public void onDataChange(DataSnapshot s) { stored[0] = s.a(); }
            @Override public void onCancelled(DatabaseError e) { }
        });
        run(0.1f);
        assertEquals(Boolean.TRUE, ((Map<?, ?>) stored[0]).get("complete"));
        assertFalse(Settings.invitesNeedCompletion);
        assertTrue(events().contains("inv_cmp"));
    }

    @Test
    public void feedbackButtonsOpenTheStorePageAndTheMailChooser() throws Exception {
        // Launch counts are seeded before the game starts, so this launch reads them instead of a
        // fresh install's.
        prefs().edit().putInt("gameLaunches", 11).putInt("gameLaunchDays", 3).commit();
        menuWithoutSignIn();
        // One round answers yes and one answers not really. Each round first clears
        // feedbackCompleted and the last request count, because the round before completed the
        // feedback.
        for (boolean enjoying : new boolean[] { true, false }) {
            Settings.feedbackCompleted = false;
            Settings.lastFeedbackRequestGameLaunchCount = 0;
            ((Game) Gdx.app.a()).a(new GameScreen(1, false, true, false));   // a level opened with its help, as NextLevelListener does
            GameScreen game = (GameScreen) screen();
            run(0.6f);
            Stage hudStage = (Stage) field(game, "stage2");
            FeedbackPanel panel = all(hudStage.n(), FeedbackPanel.class).get(0);
            touch(hudStage, button(panel, enjoying ? "yesButton" : "notReallyButton"));
            run(0.2f);
            touch(hudStage, button(panel, "acceptButton"));
            Intent started = shadowOf(launcher).getNextStartedActivity();
            // A yes ends in ACTION_VIEW for the store page; a no ends in ACTION_CHOOSER for the
            // mail app.
            assertEquals(enjoying ? Intent.ACTION_VIEW : Intent.ACTION_CHOOSER, started.getAction());
            assertTrue(Settings.feedbackCompleted);
        }
        assertTrue(events().contains("feedback_completed"));
        ((Game) Gdx.app.a()).a(new GameScreen(1, false, true, false));
        // Opened once more without clearing feedbackCompleted, the level shows no feedback panel.
        assertTrue("answered once, not asked again", all(((Stage) field(screen(), "stage2")).n(), FeedbackPanel.class).isEmpty());
    }

    /** Opens a level as the level select does and touches its start button. */
    private GameScreen playLevel(int level) throws Exception {
        // A test already at the menu keeps its launch; only a fresh test goes through the declined
        // sign-in.
        if (Progress.current == null) menuWithoutSignIn();
        Gdx.app.setLogLevel(com.badlogic.gdx.Application.LOG_DEBUG);   // the ad stand-in logs at debug level
        ((Game) Gdx.app.a()).a(new GameScreen(level));
        GameScreen game = (GameScreen) screen();
        // 0.6 s lets the start panel come up, and 0.5 s after Start the level is in play.
        run(0.6f);
        LevelStartPanel hud = (LevelStartPanel) field(game, "hud");
        touch((Stage) field(game, "stage2"), hud.startButton);
        run(0.5f);
        return game;
    }

    /** Plays a level and leaves it through the settings panel's exit button. */
    private void playAndLeave() throws Exception {
        GameScreen game = playLevel(1);
        // The exit button sits in the settings panel, so that panel is opened first and given 0.3
        // s to show.
        touch(game.stage, (Actor) field(game, "settingsButton"));
        run(0.3f);
        touch(game.stage, (Actor) field(game, "exitButton"));
        waitFor(() -> screen() instanceof MainMenuScreen);
    }

    /** Launches and waits until the main menu's intro has ended and the menu takes touches. */
    private MainMenuScreen menu() {
        // Each call launches a new activity and stores it in device and launcher for the sign-in
        // and tap helpers.
        device = StartGame.launch();
        launcher = device.get();
        waitFor(() -> screen() instanceof MainMenuScreen);
        MainMenuScreen menu = (MainMenuScreen) screen();
        // The state is passed through String.valueOf on Object, so a null state reads as "null"
        // and keeps waiting instead of throwing.
        waitFor(() -> "RUNNING".equals(String.valueOf((Object) menu.state)));
        return menu;
    }

    /** Launches with no account: the player backs out of the sign-in the first launch asks for. */
    private void menuWithoutSignIn() {
        menu();
        // Backing out delivers RESULT_CANCELED with no data.
        answerSignIn(Activity.RESULT_CANCELED, null);
        waitFor(() -> Progress.current != null);
        assertTrue(Settings.hasDeclinedLogin);
        // After the decline, the player must be neither logged in nor available.
        assertFalse(Globals.firebase.isLoggedIn() || Globals.firebase.isAvailable());
    }

    /** Answers the Play Games sign-in screen the game started (request 9001) as the player would. */
    private void answerSignIn(int result, Intent data) {
        // The sign-in can start on any frame, so this waits for it.
        // getNextStartedActivityForResult then takes the request off Robolectric's queue, and
        // receiveResult hands the answer back to the launcher.
        waitFor(() -> shadowOf(launcher).peekNextStartedActivityForResult() != null);
        Intent asked = shadowOf(launcher).getNextStartedActivityForResult().intent;
        assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", asked.getAction());
        shadowOf(launcher).receiveResult(asked, result, data);
    }

    /**
     * Advances 0.1 s frames up to 150 times, at most 15 s of game time. If the condition is still
     * false after that, the assertion fails.
     */
    private static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 150 && !condition.getAsBoolean(); i++) run(0.1f);
        assertTrue(condition.getAsBoolean());
    }

    /** Runs a blocking service call on its own thread while the main looper keeps going. */
    private static <T> T offMain(Callable<T> job) throws Exception {
        // The job runs on a new thread while this thread runs 0.02 s frames, up to 300 of them or
        // 6 s of game time. get then waits at most 1 s more. It throws TimeoutException if the job
        // is still running, and ExecutionException if the job threw.
        FutureTask<T> task = new FutureTask<>(job);
        new Thread(task).start();
        for (int i = 0; i < 300 && !task.isDone(); i++) run(0.02f);
        return task.get(1, TimeUnit.SECONDS);
    }

    /** Taps the actor's centre at its screen pixels, through the stage's viewport and camera. */
    private void touch(Stage stage, Actor actor) {
        tap(launcher, stage, actor);
    }

    /** A panel button's image, where a player taps (the button itself is unsized). */
    private static Actor button(FeedbackPanel panel, String name) {
        // Reads the named private field of the panel and returns that button's defaultImage.
        return ((TriStateButton) field(panel, name)).defaultImage;
    }

    /**
     * Depth-first search through A() of the group and of every Group nested in it, at any depth. A
     * match that is itself a Group is searched too. Returns an empty list when nothing matches, so
     * get(0) on it throws.
     */
    private static <T> List<T> all(Group group, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Actor actor : group.A()) {
            if (type.isInstance(actor)) found.add(type.cast(actor));
            if (actor instanceof Group) found.addAll(all((Group) actor, type));
        }
        return found;
    }

    private static String log(String tag) {
        StringBuilder text = new StringBuilder();
        // Joins every message logged under the tag, one per line, so contains() checks substrings
        // across the whole log of the test.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) text.append(item.msg).append('\n');
        return text.toString();
    }

    /**
     * Analytics events are read from the FA tag.
     */
    private static String events() { return log("FA"); }

    private static android.content.SharedPreferences prefs() {
        // Mode 0 is Context.MODE_PRIVATE. The tests compare the game's Settings fields with this
        // file's saved values.
        return RuntimeEnvironment.getApplication().getSharedPreferences(".g1set", 0);
    }
}
