/*
 * Collects the statistics of one level attempt and sends them as a single analytics event. The
 * constructor records the level's limits and starts the clock, start can restart it, game code
 * bumps the public counters and per-type arrays, markFinished fixes the result and elapsed play
 * time, recordScore stores the score and the time spent since then, and reportLevelCompleted packs
 * the fields into an EventParam map for Globals.firebase.logEvent. markFinished needs to come
 * before recordScore, since moveSeconds subtracts elapsedSeconds.
 */
package com.almelin.freebeez.debug;

import com.almelin.freebeez.FreeBeez;
import com.almelin.freebeez.Piece;
import com.almelin.freebeez.Settings;
import com.almelin.freebeez.config.Globals;
import com.almelin.freebeez.firebase.Firebase.EventEnum;
import com.almelin.freebeez.firebase.Firebase.EventParam;

import java.sql.Timestamp;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class LevelStats {
    public String version = "1.3.0";
    public int levelId;
    public int movesAllowed;
    public boolean levelCleared;
    public String outcome;
    public int scorePrebonus;
    public int score;
    public int stars;
    public int beesFreed;
    public int beesTotal;
    public boolean failed;

    public String installId;
    public float elapsedSeconds;
    public float moveSeconds;
    public int movesMade;

    /**
     * Set by the constructor and by start; both time measurements count from it in milliseconds.
     */
    private Timestamp startTime;
    private int[] spawnedCounts;
    private int[] clearedCounts;

    // these are various counts
    public int pieceReplacements;
    public int orientChanges;
    public int frames;

    /** Set when a dev tool changes the rules of the attempt (the tst button's swap lock). */
    public boolean needsUpdate;

    public LevelStats(int levelId, int movesAllowed, int beesTotal) {
        this.levelId = levelId;
        this.movesAllowed = movesAllowed;
        this.movesMade = 0;
        this.levelCleared = false;
        this.scorePrebonus = 0;
        this.score = 0;
        this.stars = 0;
        this.beesFreed = 0;
        this.beesTotal = beesTotal;
        this.failed = false;
        this.installId = Settings.installId;
        this.startTime = new Timestamp(new Date().getTime());

        // One counter per Piece.Type, indexed by ordinal, so every type has its own slot.
        this.spawnedCounts = new int[Piece.Type.values().length];
        this.clearedCounts = new int[Piece.Type.values().length];
        this.pieceReplacements = 0;
        this.orientChanges = 0;
        this.frames = 0;
    }

    /**
     * Mark level finished.
     */
    public void markFinished(boolean levelCleared, int scorePrebonus) {
        this.levelCleared = levelCleared;
        this.scorePrebonus = scorePrebonus;
        Timestamp endTime = new Timestamp(new Date().getTime());
        // Millisecond times divided by 1000F give seconds as a float; for example a start at 10000
        // ms and an end at 72500 ms give 62.5.
        elapsedSeconds = (endTime.getTime()-startTime.getTime())/1000F;
    }

    /** Restarts the play time once the screen is built. */
    public void start() { startTime = new Timestamp(new Date().getTime()); }

    /** The game screen's name for reportLevelCompleted: sent as the player leaves the level, with the dev comment as outcome. */

    public void recordScore(int score) {
        this.score = score;
        Timestamp endtime = new Timestamp(new Date().getTime());
        // Time since start minus play time: with elapsedSeconds 62.5 and this call 70.0 seconds
        // after start, moveSeconds is 7.5. If called before markFinished, elapsedSeconds is still
        // 0 and the whole time counts here.
        moveSeconds = (endtime.getTime()-startTime.getTime())/1000F - elapsedSeconds;
    }

    /**
     * Report piece spawned
     */
    public void countSpawn(Piece.Type type) {
        spawnedCounts[type.ordinal()]++;
    }

    /**
     * Report piece offscreen
     */
    public void countClear(Piece.Type type) {
        clearedCounts[type.ordinal()]++;
    }

    /**
     * Report analytic data for level completed.
     */
    public void reportLevelCompleted(String outcome) {
        this.outcome = outcome;

        // now build event bundle
        Map<EventParam, Object> eventParams = new HashMap<EventParam, Object>();
        // Integer fields are widened to long, times and the rate to double, and booleans and enums
        // are sent as strings.
        eventParams.put(EventParam.USER, "user");
        eventParams.put(EventParam.VERSION, version);
        eventParams.put(EventParam.LEVEL, (long)levelId);
        eventParams.put(EventParam.MOVES_ALLOWED, (long)movesAllowed);
        eventParams.put(EventParam.MOVES_MADE, (long)movesMade);
        eventParams.put(EventParam.LEVEL_CLEARED, String.valueOf(levelCleared));
        eventParams.put(EventParam.SCORE_PREBONUS, (long)scorePrebonus);
        eventParams.put(EventParam.SCORE, (long)score);
        eventParams.put(EventParam.STARS, (long)stars);
        eventParams.put(EventParam.BEES_FREED, (long)beesFreed);
        eventParams.put(EventParam.BEES_TOTAL, (long)beesTotal);
        eventParams.put(EventParam.PLAY_TIME, (double)elapsedSeconds);
        eventParams.put(EventParam.PIECE_REPLACEMENTS, (long)pieceReplacements);
        eventParams.put(EventParam.ORIENT_CHANGES, (long)orientChanges);
        eventParams.put(EventParam.TILT_MODE, String.valueOf(Settings.tiltMode));
        eventParams.put(EventParam.DEV_MODE, String.valueOf(Settings.isDevMode()));
        eventParams.put(EventParam.PLATFORM, FreeBeez.platformType.toString());
        // Frames divided by total seconds in float arithmetic: 4200 frames over 62.5 plus 7.5
        // seconds gives 60.0. With zero total time this gives Infinity, or NaN when frames is also
        // 0, rather than throwing.
        eventParams.put(EventParam.FRAME_RATE, (double)(frames / (elapsedSeconds+moveSeconds)));
        eventParams.put(EventParam.INSTALL_ID, installId);
        eventParams.put(EventParam.DEVICE, "device");

        Globals.firebase.logEvent(EventEnum.LEVEL_COMPLETED, eventParams);
    }

}
