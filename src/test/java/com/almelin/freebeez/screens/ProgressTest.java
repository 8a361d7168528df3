/*
 * Drives the launched game through its screens with real taps. It checks what a player keeps:
 * level unlocks and scores, lives and their return, coins, the daily reward streak and the episode
 * reward, including across restarts that rebuild the activity from what was saved. start()
 * launches and waits for the main menu with progress loaded, and restart() destroys the activity
 * and starts again. The other helpers set screens directly on the Game, then tap actors once the
 * stage's hit test reaches them. Settings and booster counts written by one run are read back by
 * the next start.
 */
package com.almelin.freebeez.screens;

import static org.junit.Assert.*;
import static com.almelin.freebeez.android.StartGame.field;
import static com.almelin.freebeez.android.StartGame.screen;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;

import com.almelin.freebeez.LivesTimer;
import com.almelin.freebeez.Progress;
import com.almelin.freebeez.Settings;
import com.almelin.freebeez.World;
import com.almelin.freebeez.android.AndroidLauncher;
import com.almelin.freebeez.android.StartGame;
import com.almelin.freebeez.boosters.BoosterRewardMessage;
import com.almelin.freebeez.boosters.Boosters.Booster;
import com.almelin.freebeez.config.Globals;
import com.almelin.freebeez.widgets.CoinBuyDialog;
import com.almelin.freebeez.widgets.CoinCounter;
import com.almelin.freebeez.widgets.DailyRewardWidget;
import com.almelin.freebeez.widgets.LabelledImageButton;
import com.almelin.freebeez.widgets.LivesTimeBar;
import com.almelin.freebeez.widgets.ScaledImageLabel;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label; // Label
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** Progress and the level select, lives, coins and the rewards, from AndroidLauncher on. */
@RunWith(RobolectricTestRunner.class)
public class ProgressTest {
    /**
     * The running activity's controller. restart() tears it down, and start() replaces it.
     */
    private ActivityController<AndroidLauncher> app;

    @Before
    @After
    public void fresh() {
        Progress.current = null; // a new process starts with no progress read
    }

    @Test
    public void finishedLevelUnlocksTheNextAndProgressAndCoinsOutliveARestart() {
        start();
        LevelSelectScreen select = openLevelSelect();
        // Before level 1 is cleared, level 2's button gives true for I(). After the unlock and the
        // restart it gives false.
        assertTrue(levelButton(select, 2).I());
        GameScreen game = startLevel(select, 1);
        // clearLevel scores at least the second threshold, so the expected stars are 3 if the
        // score reaches the third and 2 otherwise. With thresholds 1000, 2000, 3000, a score of
        // 2100 gives 2.
        int score = clearLevel(game), stars = game.world.level.scoreThresholds[2] > score ? 2 : 3;
        // Up to 60 rounds of 0.25 s, until a GameScreen other than the finished one is showing.
        for (int i = 0; i < 60 && (screen() == game || !(screen() instanceof GameScreen)); i++) StartGame.run(0.25f);
        assertEquals("the level select unlocks level 2, then opens it", 2, ((GameScreen) screen()).levelNumber);
        // 5 coins added now must still be there after the restart.
        Globals.coins.addCoins(5, () -> { });
        restart();
        assertEquals("the wallet is read at start", 5, Globals.coins.getCoins());
        select = openLevelSelect();
        assertEquals(score, Progress.current.getLevelHi(1));
        // The star image is child 4 of the button's first group. Its drawable must be the skin's
        // star2 or star3.
        Image starImage = (Image) ((Group) levelButton(select, 1).A().a(0)).A().a(4);
        assertTrue(starImage.h());
        assertSame(com.almelin.freebeez.GameAssets.skin.g("skin/star" + stars), starImage.y());
        assertFalse(levelButton(select, 2).I());
        // Level 3 is still locked, so the tap must leave the select screen showing.
        tap(levelButton(select, 3));
        assertSame("a locked level is refused", select, screen());
        tap(levelButton(select, 2));
        assertTrue(screen() instanceof GameScreen);
    }

    @Test
    public void failedLevelCostsALifeThatComesBackAfterItsTime() {
        start();
        GameScreen game = startLevel(openLevelSelect(), 1);
        // Setting a failed state directly ends the level without playing it.
        game.world.setState(World.State.LEVEL_FAILED_NO_POSSIBLE_MOVES);
        StartGame.frames(5);
        assertEquals(LivesTimer.MAX_LIVES - 1, LivesTimer.getLives());
        // The lives bar's second child is an icon group whose last child shows the count. Its
        // third child is the countdown label.
        LivesTimeBar bar = find(openLevelSelect().stage.n(), LivesTimeBar.class);
        Group icon = (Group) bar.A().a(1);
        Label count = (Label) icon.A().a(icon.A().b - 1), time = (Label) bar.A().a(2);
        assertEquals("4", String.valueOf(count.z()));
        // One life lost shows 4 and a countdown that reads 30:00 or 29:00 to 29:59, depending on
        // the seconds already passed.
        assertTrue(time.h() && String.valueOf(time.z()).matches("(30:00|29:[0-5][0-9])"));
        // Half an hour later (the saved fail time is that much older) the life is back.
        Settings.failTime -= 30 * 60 * 1000L;
        StartGame.frames(2);
        assertEquals(LivesTimer.MAX_LIVES, LivesTimer.getLives());
        assertEquals("5", String.valueOf(count.z()));
        // At full lives the countdown label's h() is false.
        assertFalse(time.h());
    }

    @Test
    public void outOfLivesRefillsForTwelveCoinsAndRefusesWithFewer() {
        start();
        // Each loseLife call at the current time takes one life, until all MAX_LIVES are gone.
        for (int i = 0; i < LivesTimer.MAX_LIVES; i++) LivesTimer.loseLife(System.currentTimeMillis());
        // 11 coins are one short of the 12 that a refill costs.
        Globals.coins.addCoins(11, () -> { });
        StartGame.frames(2);
        LevelSelectScreen select = openLevelSelect();
        tap(levelButton(select, 1));
        OutOfLivesScreen out = (OutOfLivesScreen) screen();
        StartGame.frames(3);
        // The CoinCounter on the out-of-lives screen is the buy button.
        Actor buy = find(out.stage.n(), CoinCounter.class);
        tap(buy);
        assertSame(out, screen());
        assertEquals(0, LivesTimer.getLives());
        assertEquals(11, Globals.coins.getCoins());
        CoinBuyDialog shop = find(out.stage.n(), CoinBuyDialog.class);
        assertTrue("the coin shop opens instead", shop.h());
        // The back key closes the coin shop.
        app.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        StartGame.frames(2);
        assertFalse(shop.h());
        // 3 more coins make 14. The refill takes 12, leaving 2, and the count saved in Settings
        // must match.
        Globals.coins.addCoins(3, () -> { });
        StartGame.frames(2);
        tap(buy);
        StartGame.frames(3);
        assertTrue(screen() instanceof GameScreen);
        assertEquals(LivesTimer.MAX_LIVES, LivesTimer.getLives());
        assertEquals(2, Globals.coins.getCoins());
        assertEquals(2, Settings.numOfCoins);
        // Out of lives again: a life coming back while the screen shows opens the level too.
        for (int i = 0; i < LivesTimer.MAX_LIVES; i++) LivesTimer.loseLife(System.currentTimeMillis());
        // The out-of-lives screen for level 1 is set directly, with all lives gone.
        game().a(new OutOfLivesScreen(1));
        StartGame.frames(2);
        assertTrue(screen() instanceof OutOfLivesScreen);
        // Half an hour back on the fail time returns one life, and the screen then opens the level
        // by itself.
        Settings.failTime -= 30 * 60 * 1000L;
        StartGame.frames(2);
        assertTrue(screen() instanceof GameScreen);
        assertEquals(1, LivesTimer.getLives());
    }

    @Test
    public void dailyRewardGivesItsBoostersOnceADay() {
        start();
        // Counts before the rewards: the first gift raises HONEYMUSH by one, and the second raises
        // HIVE.
        int mush = Booster.HONEYMUSH.getCount(), hive = Booster.HIVE.getCount();
        collectDailyReward(true);
        assertEquals(mush + 1, Booster.HONEYMUSH.getCount());
        restart();
        // After a restart on the same day no reward is due.
        collectDailyReward(false);
        assertEquals(mush + 1, Booster.HONEYMUSH.getCount());
        // A day later: the first gift's time, as saved, lies a day back.
        Settings.firstDailyRewardTime -= 24 * 3600 * 1000L;
        // save() writes the shifted time, so the restarted app reads it.
        Settings.save();
        restart();
        collectDailyReward(true);
        assertEquals(hive + 1, Booster.HIVE.getCount());
        assertEquals(2, Settings.lastDailyRewardGiven);
        // Two days missed: the streak starts again at the first gift.
        Settings.firstDailyRewardTime -= 3 * 24 * 3600 * 1000L;
        Settings.save();
        restart();
        collectDailyReward(true);
        assertEquals(mush + 2, Booster.HONEYMUSH.getCount());
        assertEquals(1, Settings.lastDailyRewardGiven);
    }

    @Test
    public void episodeUnlockRewardAddsBoosters() {
        start();
        // Setting the high level to 20 opens level 20 without playing up to it.
        Progress.current.setHighLevel(20);
        int mush = Booster.HONEYMUSH.getCount(), slot = Booster.SLOT_HIT.getCount();
        GameScreen game = startLevel(openLevelSelect(), 20);
        assertTrue("the starter pack, offered from level 2 on, is taken", Settings.starterBoostersAwarded);
        // The starter pack taken in startLevel adds 3 HONEYMUSH.
        assertEquals(mush + 3, Booster.HONEYMUSH.getCount());
        clearLevel(game);
        // Clearing level 20 leads to EpisodeScreen within 20 rounds of 0.25 s.
        for (int i = 0; i < 20 && !(screen() instanceof EpisodeScreen); i++) StartGame.run(0.25f);
        assertTrue("episode 2 opened", screen() instanceof EpisodeScreen);
        BoosterRewardMessage reward = find(((BaseScreen) screen()).stage.n(), BoosterRewardMessage.class);
        // Waits until reward.h() is true, up to 60 rounds of 0.25 s.
        for (int i = 0; i < 60 && !reward.h(); i++) StartGame.run(0.25f);
        Actor collect = find(reward, LabelledImageButton.class);
        tap(collect);
        // The episode reward adds 2 HONEYMUSH on top of the starter pack's 3, and SLOT_HIT must
        // have risen by 3 since the start.
        assertEquals(mush + 3 + 2, Booster.HONEYMUSH.getCount());
        assertEquals(slot + 2 + 1, Booster.SLOT_HIT.getCount());
    }

    /** Waits for the menu's intro to end and the reward to open if one is due; collects it. */
    private void collectDailyReward(boolean due) {
        MainMenuScreen menu = (MainMenuScreen) screen();
        DailyRewardWidget daily = find(menu.stage.n(), DailyRewardWidget.class);
        // Up to 20 s for the menu state to reach RUNNING, then up to 4 s for a collect button in
        // the widget.
        for (int i = 0; i < 80 && !"RUNNING".equals(String.valueOf((Object) menu.state)); i++) StartGame.run(0.25f);
        for (int i = 0; i < 16 && find(daily, LabelledImageButton.class) == null; i++) StartGame.run(0.25f);
        LabelledImageButton collect = find(daily, LabelledImageButton.class);
        // A reward is due when a collect button exists and daily.h() is true. It is not due when
        // either fails.
        assertEquals(due, collect != null && daily.h());
        if (due) tap(collect);
    }

    private void start() {
        app = StartGame.launch();
        // Up to 160 rounds of 0.25 s, 40 s of real time, until the main menu shows with progress
        // read.
        for (int i = 0; i < 160 && !(screen() instanceof MainMenuScreen && Progress.current != null); i++) {
            StartGame.run(0.25f);
            StartGame.dismissSignIn(app.get()); // the first launch's Play Games sign-in, declined
        }
        assertTrue(screen() instanceof MainMenuScreen);
        assertNotNull(Progress.current);
    }

    /** Closes the app and starts it again with its saved files; the new process reads them anew. */
    private void restart() {
        // The controller goes through pause, stop and destroy like a closing app. Clearing the
        // static makes the new start read the saved files.
        app.pause().stop().destroy();
        Progress.current = null;
        start();
    }

    private LevelSelectScreen openLevelSelect() {
        game().a(new LevelSelectScreen(1)); // as an episode button opens it
        // Three frames let the new screen take over before it is returned.
        StartGame.frames(3);
        return (LevelSelectScreen) screen();
    }

    /** The board scores into the two-star band or above and clears; Next on the result panel is touched. */
    private int clearLevel(GameScreen game) {
        while (World.score.getScore() < game.world.level.scoreThresholds[1]) World.score.addSmallBonus();
        game.world.setState(World.State.LEVEL_CLEARED);
        StartGame.frames(5);
        // Next is found by its text among stage2's actors.
        tap(button(((Stage) field(game, "stage2")).n(), "Next"));
        // The score after clearing, which includes any the end of the level added.
        return World.score.getScore();
    }

    /** Opens the level from its button, collects the starter pack if it is offered and presses Start!. */
    private GameScreen startLevel(LevelSelectScreen select, int level) {
        tap(levelButton(select, level));
        GameScreen game = (GameScreen) screen();
        StartGame.frames(5);
        BoosterRewardMessage starter = find(((Stage) field(game, "stage2")).n(), BoosterRewardMessage.class);
        // The starter pack is collected only when its message is present.
        if (starter != null) tap(find(starter, LabelledImageButton.class));
        tap(((com.almelin.freebeez.widgets.LevelStartPanel) field(game, "hud")).startButton);
        StartGame.frames(5);
        return game;
    }

    /** The text button on this actor or under it that reads the given text. */
    private static ScaledImageLabel button(Actor actor, String text) {
        // Depth first: the actor itself is checked first, then each child's subtree in order.
        if (actor instanceof ScaledImageLabel && text.equals(String.valueOf(((ScaledImageLabel) actor).aa().z()))) return (ScaledImageLabel) actor;
        if (!(actor instanceof Group)) return null;
        for (Actor child : ((Group) actor).A()) {
            ScaledImageLabel found = button(child, text);
            if (found != null) return found;
        }
        return null;
    }

    private static Button levelButton(LevelSelectScreen select, int level) {
        return select.findButtonByLevel(select.levelGroup, level);
    }

    /** Touches the actor's middle (a button sized by its image alone: the image's middle) once nothing covers it. */
    private void tap(Actor actor) {
        // A zero-width actor is replaced by its first child.
        if (actor.k() == 0) actor = ((Group) actor).A().a(0);
        Stage stage = actor.e();
        Vector2 at = actor.b(new Vector2(actor.k() / 2, actor.l() / 2));
        // The stage is hit-tested at the middle every 0.25 s, up to 60 times, until the actor or
        // its parent is reported there, so taps wait out transitions. The point is recomputed
        // because the actor may move.
        for (int i = 0; i < 60 && !covers(actor, stage.a(at.d, at.e, true)); i++) {
            StartGame.run(0.25f);
            at = actor.b(new Vector2(actor.k() / 2, actor.l() / 2));
        }
        float[] p = StartGame.pixel(stage, at);
        // The stage point is turned into screen pixels and tapped as a finger down and up.
        StartGame.tap(app.get(), p[0], p[1]);
        StartGame.frames(2);
    }

    private static boolean covers(Actor actor, Actor hit) {
        // Follows f() from the hit actor. It is true if that chain reaches the actor itself or
        // actor.f().
        for (; hit != null; hit = hit.f()) if (hit == actor || hit == actor.f()) return true;
        return false;
    }

    private static <T> T find(Group group, Class<T> type) {
        // The match is cast to the asked type, and null stays null.
        return type.cast(StartGame.find(group, type::isInstance));
    }

    private static Game game() {
        return (Game) Gdx.app.a();
    }
}
