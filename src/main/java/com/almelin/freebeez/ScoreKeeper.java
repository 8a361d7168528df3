package com.almelin.freebeez;

/**
 * Tracks the score and the score multiplier.
 */
public class ScoreKeeper {

    /**
     * The streak counts every advance since the last reset, while the multiplier only changes at
     * the thresholds in advanceMultiplier.
     */
    private int score = 0;
    private int multiplier = 1;
    private int streak = 0;

    public int getScore() {
        return score;
    }

    public int getMultiplier() {
        return multiplier;
    }

    // The screens' and AnimationManager's names for getScore and getMultiplier.
    public int getValue() { return getScore(); }
    public int b() { return getMultiplier(); }

    /** Reset the multiplier chain. */
    public void reset() {
        multiplier = 1;
        streak = 0;
    }

    /** Advance the multiplier chain. Returns the current multiplier. */
    public int advanceMultiplier() {
        // The multiplier never falls except through reset(). Streak 1 or 2 keeps it at 1, 3 to 5
        // gives 2, 6 to 8 gives 3, and 9 or more gives 4.
        streak++;
        if (streak > 8) {
            multiplier = 4;
        } else if (streak > 5) {
            multiplier = 3;
        } else if (streak > 2) {
            multiplier = 2;
        }
        return multiplier;
    }

    /** Base points a piece of the given type is worth, before hp scaling. */
    public static int pointsFor(Piece.Type type) {
        // HIVE, MUSHROOM_HIVE and HONEY_POT_HIVE break without assigning, so they keep this
        // starting 15000. Any type without a case gets 0.
        int points = 15000;
        switch (type) {
            case NORMAL:
                points = 50;
                break;
            case ESCAPE:
                points = 10000;
                break;
            case Z:
                points = 10000;
                break;
            case DROP:
                points = 10000;
                break;
            case HIVE:
                break;
            case SUPER_MUSHROOM:
                points = 8000;
                break;
            case MUSHROOM_HIVE:
                break;
            case SUPER_HONEY_POT:
                points = 20000;
                break;
            case SUPER_HIVE:
                points = 40000;
                break;
            case MUSHROOM:
                points = 2500;
                break;
            case HONEY_POT_HIVE:
                break;
            case HONEY_POT:
                points = 6000;
                break;
            case MUSHROOM_HONEY_POT:
                points = 12000;
                break;
            default:
                points = 0;
                break;
        }
        return points;
    }

    /**
     * Score a piece (hp * base points) and add it to the total.
     * Returns the points awarded.
     */
    public int scorePiece(Piece piece) {
        // The multiplier is not applied here. A NORMAL piece with hp 3 earns 3 * 50 = 150, and hp
        // 0 earns nothing.
        int points = piece.hp * pointsFor(piece.getType());
        score += points;
        return points;
    }

    /** Award a 500 point bonus. */
    public int addLargeBonus() {
        score += 500;
        return 500;
    }

    /** Award a 250 point bonus. */
    public int addSmallBonus() {
        score += 250;
        return 250;
    }

    /** Award a 10000 point jackpot. */
    public int addJackpot() {
        score += 10000;
        return 10000;
    }
}
