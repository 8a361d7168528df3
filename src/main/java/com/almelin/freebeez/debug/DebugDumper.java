/*
 * Builds debugging text about the board: dumpColumn walks a column of slots and passes one line
 * per slot to Gdx.a.c under the tag "Free Beez", while describeWorld, describePieces and
 * describePiece build strings from world and piece state. The two format helpers give each slot or
 * piece reference a short label, and a null reference prints as "null" instead of failing.
 */
package com.almelin.freebeez.debug;

import com.badlogic.gdx.Gdx;
import com.almelin.freebeez.Piece;
import com.almelin.freebeez.Settings;
import com.almelin.freebeez.World;
import com.almelin.freebeez.Slot;

import java.util.List;

public class DebugDumper {
    public static boolean enabled = false;

    public static void dumpPieceColumn(Piece p) {
        Gdx.a.c("Free Beez", "Dumping column of " + formatPieceLocation(p));
        dumpColumn(Slot.slotOf(p));
    }

    public static void dumpColumn(Slot start) {
        Slot c;
        Gdx.a.c("Free Beez", "Dumping column of "+formatSlotLocation(start));
        // Starts from rootSlot rather than the given slot, so the same column is printed whichever
        // of its slots is passed; rotatedNeighbour(2) then steps on until it returns null.
        c = start.rootSlot();
        while (c != null) {
            Gdx.a.c("Free Beez", "Slot " + formatSlotLocation(c)+" \nSmkLev " + c.getSmokeLevel()+", isSmokeFreeBottom "+c.enterable + ", isBottom "+c.closed[World.orientation]);
            c = c.rotatedNeighbour(2);
        }
    }

    public static String describeWorld(World world) {
        return ("Level " + world.debugger.levelId + ", Orient " + World.rotationOffset +
                ", State " + world.state.toString() + ", MovesLeft " + world.movesLeft +
                ", TiltMode " + Settings.tiltMode + "\n" +
                "world.pieces:\n"+describePieces(world.pieces));
    }

    public static String describePieces(List<Piece> pieces) {
        String result = "";
        // Each piece's text ends in a newline, so the result has one line per piece; an empty list
        // gives an empty string.
        for(int i = 0; i < pieces.size() ; i++) {
            Piece piece = pieces.get(i);
            result += describePiece(piece);
        }
        return result;
    }

    public static String describePiece(Piece piece) {
        return "Piece " + formatPieceLocation(piece) + " state= "+piece.state.toString()+
                " pA= " + formatPieceLocation(piece.pieceAbove) +" pB= " + formatPieceLocation(piece.pieceBelow)+
                " catchSlot= " + formatSlotLocation(piece.catchSlot) + "\n";
    }

    public static String formatSlotLocation(Slot slot) {
        if (slot == null) {
            return "null";
        } else {
            String dash = slot.toString();
            // Keeps only the last 14 characters of toString, so that text must be at least 14
            // characters long, then appends the base position's d and e.
            return dash.substring(dash.length() - 14)+"("+slot.basePosition.d +","+slot.basePosition.e+")";
        }
    }
    public static String formatPieceLocation(Piece slot) {
        if (slot == null) {
            return "null";
        } else {
            String dash = slot.toString();
            return dash.substring(dash.length() - 14)+"("+slot.worldPosition.d+","+slot.worldPosition.e+")";
        }
    }
}
