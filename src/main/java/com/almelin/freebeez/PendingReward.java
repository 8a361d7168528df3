/*
 * Keeps purchase rewards in a local ".pending" file, six newline-separated fields per record, and
 * grants their coins one record at a time. awardPending loads the file and filters it to the
 * records for one player whose delivered flag is true. It then passes the first record's coins to
 * Globals.coins. The completion callback drops that record, rewrites the file from the filtered
 * list, and recurses, so rewards are paid in sequence and each step reloads the file.
 */
package com.almelin.freebeez;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.almelin.freebeez.config.Globals;

public class PendingReward {
    public String requestId;
    public String playerId;
    public String itemName;
    public String receiptData;
    public int coins;
    /**
     * pendingFor keeps only records where this flag is true.
     */
    private boolean delivered;

    public PendingReward(String id, String reqId, String item, String receipt, int amt, boolean deliv) {
        playerId = id;
        requestId = reqId;
        itemName = item;
        receiptData = receipt;
        coins = amt;
        delivered = deliv;
    }

    public static void awardPending(final String playerId) {
        final Array<PendingReward> pending = pendingFor(playerId);

        if (pending.b == 0) {
            return;
        }

        // Only the first record is awarded now; the rest wait for the callback below.
        final PendingReward reward = pending.a(0);
        Globals.coins.addCoins(reward.coins, new Runnable() {
            @Override
            public void run() {
                Gdx.app.a("Free Beez", "Coins awarded for requestId " + reward.requestId);
                // Removes the paid record before saving and recursing, so the recursion ends when
                // the reloaded filtered list is empty.
                pending.b(0);
                savePending(pending);
                awardPending(playerId);
            }
        });
    }

    private static Array<PendingReward> keepForPlayer(String playerId, Array<PendingReward> pending) {
        // Walks backward so that removing an entry does not shift the entries still to be visited.
        int i = pending.b - 1;
        while (i >= 0) {
            if (pending.a(i).playerId.compareTo(playerId) != 0) {
                pending.b(i);
            }
            i--;
        }
        return pending;
    }

    private static Array<PendingReward> keepUndelivered(Array<PendingReward> pending) {
        int i = pending.b - 1;
        while (i >= 0) {
            if (!pending.a(i).delivered) {
                pending.b(i);
            }
            i--;
        }
        return pending;
    }

    public static Array<PendingReward> pendingFor(String playerId) {
        return keepUndelivered(keepForPlayer(playerId, loadPending()));
    }

    public static Array<PendingReward> loadPending() {
        Array<PendingReward> result = new Array<PendingReward>();

        try {
            // The file location depends on platform type, with desktop using a different file root
            // from the others.
            FileHandle file = FreeBeez.platformType == FreeBeez.PlatformType.DESKTOP ? Gdx.files.c(".pending") : Gdx.files.d(".pending");
            String contents = file.n();
            String[] parts = contents.split("\n");

            // Reads records six lines at a time; a missing file yields an empty list, and a short
            // or malformed record stops parsing while keeping the records read before it.
            for (int i = 0; i < parts.length; i += 6) {
                PendingReward reward = new PendingReward(
                        parts[i],
                        parts[i + 1],
                        parts[i + 2],
                        parts[i + 3],
                        Integer.parseInt(parts[i + 4]),
                        Boolean.parseBoolean(parts[i + 5]));
                result.add(reward);
            }
        } catch (Throwable e) {

        }

        return result;
    }

    private static void savePending(Array<PendingReward> pending) {
        try {
            FileHandle file = FreeBeez.platformType == FreeBeez.PlatformType.DESKTOP ? Gdx.files.c(".pending") : Gdx.files.d(".pending");

            // Truncates the file first, then appends each field; any write failure is swallowed.
            file.writeString("", false);

            for (int i = 0; i < pending.b; i++) {
                file.writeString(pending.a(i).playerId + "\n", true);
                file.writeString(pending.a(i).requestId + "\n", true);
                file.writeString(pending.a(i).itemName + "\n", true);
                file.writeString(pending.a(i).receiptData + "\n", true);
                file.writeString(pending.a(i).coins + "\n", true);
                file.writeString(pending.a(i).delivered + "\n", true);
            }
        } catch (Throwable e) {
            return;
        }
    }
}
