/*
 * Each Booster constant holds an owned count, persisted under "BOOSTER_" plus its name in the l
 * returned by Gdx.a.a_(".g1set"), and lists its related piece types. loadAll must succeed for a
 * booster before getCount or addCount will work, because both throw until it has. getBoosterRegion
 * maps each booster to a GameAssets image region.
 */
package com.almelin.freebeez.boosters;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.m;
import com.badlogic.gdx.l;
import com.almelin.freebeez.GameAssets;
import com.almelin.freebeez.Piece;

public class Boosters {
    public enum Booster {
        MUSHROOM(Piece.Type.MUSHROOM),
        HONEYPOT(Piece.Type.HONEY_POT),
        HONEYMUSH(Piece.Type.MUSHROOM, Piece.Type.HONEY_POT),
        HIVE(Piece.Type.HIVE),
        /**
         * A bare null here is taken as the whole varargs array, so getPieceTypes returns null for
         * these constants rather than an empty array.
         */
        MOVES_3(null),
        REPLACE_PIECES(null),
        FREE_SWAP(null),
        PIECE_ROTATE(null),
        SLOT_HIT(null);

        private int count;
        private final String prefKey;
        private Piece.Type[] pieceTypes;
        /**
         * This stays false if load throws, so reads keep failing until a later load succeeds.
         */
        private boolean loaded;
        private l prefs;

        Booster(Piece.Type... pieceTypes) {
            prefKey = "BOOSTER_" + name();
            this.pieceTypes = pieceTypes;
            loaded = false;
            // Runs when the enum is first initialised, so Gdx.a must already be non-null at that
            // point.
            prefs = Gdx.a.a_(".g1set");
        }

        /** @return count owned of this booster; throws if the count has not been loaded */
        public synchronized int getCount() {
            if (!loaded) {
                throw new RuntimeException("Attempted to read unloaded booster " + name());
            }
            return count;
        }

        /**
         * count cannot be adjusted below zero
         * @param numberToAdd positive or negative
         * @return true if set successfully and no errors; false otherwise
         */
        public synchronized boolean addCount(int numberToAdd) {
            // Going below zero throws rather than clamping. With a count of 2, adding -3 throws,
            // while adding -2 leaves 0.
            if (getCount() + numberToAdd < 0) {
                throw new RuntimeException("Attempted to adjust booster " + name() + " count to negative value.");
            }
            // The new value is written, then read back. The in-memory count changes only if the
            // read-back matches, so a mismatch returns false and keeps the old count. With a count
            // of 2, adding 3 writes 5, reads 5, sets count to 5 and returns true.
            prefs.a(prefKey, count+numberToAdd);
            prefs.a();
            boolean setSuccess;
            if (setSuccess = (prefs.a(prefKey) == count+numberToAdd))
                count += numberToAdd;
            return setSuccess;
        }

        public Piece.Type[] getPieceTypes() {
            return pieceTypes;
        }

        private void load() {
            try {
                // A missing key loads as 0 because 0 is passed as the fallback. load is not
                // synchronized, unlike getCount and addCount.
                count = prefs.b(prefKey, 0);
                loaded = true;
            }
            catch (Throwable throwable) {
                Gdx.a.b("Free Beez", "error loading booster " + name() + ": " + throwable.getMessage());
            }
        }
    }

    /**
     * Must run before any count is read or changed. A failing booster is logged and the loop still
     * loads the rest.
     */
    public static void loadAll() {
        for (Booster booster : Booster.values()) {
            booster.load();
        }
    }

    public static m.a getBoosterRegion(Booster booster) {
        m.a region;
        switch (booster) {
            case HONEYMUSH:
                region = GameAssets.honeyMushRegion;
                break;
            case HONEYPOT:
                region = GameAssets.honeyPotRegions.a(1);
                break;
            case MUSHROOM:
                region = GameAssets.mushroomRegions.a(3);
                break;
            case FREE_SWAP:
                region = GameAssets.freeSwapRegion;
                break;
            case MOVES_3:
                region = GameAssets.moves3Region;
                break;
            case REPLACE_PIECES:
                region = GameAssets.replacePiecesRegion;
                break;
            case SLOT_HIT:
                region = GameAssets.stingerRegion;
                break;
            case HIVE:
            // PIECE_ROTATE has no case of its own, so it reaches this default and gets
            // beeHiveRegion, as HIVE does.
            default:
                region = GameAssets.beeHiveRegion;
                break;
        }
        return region;
    }
}
