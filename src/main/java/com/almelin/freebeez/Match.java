/*
 * Builds line matches from the pieces in Slot.grid and resolves a list of them in a fixed order.
 * Every piece is flagged merged, and five-long lines try to produce a hive. Matches that share a
 * piece merge into a cross with a honey pot, and four-long lines try to produce a mushroom. Each
 * remaining match then gets the next score multiplier. Merged-away matches are removed from the
 * list and freed to the World.MatchPool, so callers must not keep references to them.
 */
package com.almelin.freebeez;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.almelin.freebeez.debug.DebugDumper;

public class Match {
	enum Type {
		LINE3,
		LINE4,
		LINE5,
		CROSS
	}
	
	public final Array<Piece> pieces = new Array<Piece>();
	Type matchType;
	private boolean consumed;
	
	/**
	 * Starts at (x, y) and steps through increasing y when vertical, otherwise increasing x.
	 * Lengths up to 3 become LINE3, 4 becomes LINE4, and 5 or more becomes LINE5. consumed is
	 * reset so that a pooled match can be reused.
	 */
	public void setLine(boolean isVertical, int x, int y, int length) {
		pieces.clear();
		for (int n = 0; n < length; n++) {
			Piece p;
			if (isVertical) {
				p = Slot.grid[x][y + n].piece;
			} else {
				p = Slot.grid[x + n][y].piece;
			}
			pieces.add(p);
		}
		
		if (length <= 3) {
			matchType = Type.LINE3;
		} else if (length >= 5) {
			matchType = Type.LINE5;
		} else {
			matchType = Type.LINE4;
		}
		consumed = false;
	}
	
	/**
	 * The order matters. Crosses are merged before mushrooms are spawned, so a merged match, now
	 * CROSS, never also gets a mushroom. Consumed matches are freed before mushrooms and
	 * multipliers are handed out.
	 */
	public static void resolveMatches(Array<Match> matches, World.MatchPool matchPool, Slot srcA, Slot srcB, int bonusTier, boolean pieceABetter) {
		if (matches.b > 0) {
			markPieces(matches);
			spawnHives(matches);
			mergeCrosses(matches, matchPool);
			spawnMushrooms(matches, srcA, srcB, bonusTier, pieceABetter);
			applyScoreMultiplier(matches);
		}
	}
	
	private static void markPieces(Array<Match> matches) {
		for (Match match: matches) { for (int pIdx = 0; pIdx < match.pieces.b; pIdx++) {
				match.pieces.get(pIdx).merged = true;
			}
		}
	}
	
	private static void spawnHives(Array<Match> matches) {
		for (Match match: matches) {
			if (match.matchType == Type.LINE5) {
				// The middle piece of a LINE5 line tries to become the hive first. If transform
				// refuses, findPieceOfType offers the hive to the first piece that accepts it.
				Piece p = match.pieces.get(2);
				if (p.transform(Piece.Type.HIVE)) continue;
				match.findPieceOfType(Piece.Type.HIVE);
			}
		}
	}
	
	private static void mergeCrosses(Array<Match> matches, World.MatchPool matchPool) {
		for (int mIdx = 0; mIdx < matches.b; mIdx++) {
			Match matchA = matches.get(mIdx);
			if (matchA.consumed) continue;
			for (int aIdx = 0; aIdx < matchA.pieces.b; aIdx++) {
				Piece pA = matchA.pieces.get(aIdx);
				for (int ooIdx = 0; ooIdx < matches.b; ooIdx++) {
					Match matchB = matches.get(ooIdx);
					if (mIdx == ooIdx || matchB.consumed) continue;
					for (int bIdx = 0; bIdx < matchB.pieces.b; bIdx++) {
						Piece pB = matchB.pieces.get(bIdx);
						if (pA == pB) {
							matchB.pieces.removeValue(pB, true);
							matchA.pieces.addAll(matchB.pieces);
							matchA.matchType = Type.CROSS;
							matchB.consumed = true;
							// The shared piece gets the honey pot if transform accepts it;
							// otherwise the first accepting piece of the merged match does. Its
							// level is the orientation turned by two, so orientation 3 gives 1.
							if (pA.transform(Piece.Type.HONEY_POT)) {
								pA.setLevel((World.orientation + 2) % 4);
							} else {
								Piece otherP = matchA.findPieceOfType(Piece.Type.HONEY_POT);
								if (otherP != null) {
									otherP.setLevel((World.orientation + 2) % 4);
								}
							}
						}
					}
				}
			}
		}
		
		// Walking backwards keeps the indices still to be visited valid while consumed matches are
		// removed.
		for (int mIdx = matches.b - 1; mIdx >=  0; mIdx--) {
			Match m = matches.get(mIdx);
			if (m.consumed) {
				matches.removeValue(m, true);
				matchPool.free(m);
			}
		}
	}
	
	private static void spawnMushrooms(Array<Match> matches, Slot srcA, Slot srcB, int bonusTier, boolean pieceABetter) {
		for (int mIdx = 0; mIdx < matches.b; mIdx++) {
			Match m = matches.get(mIdx);
			if (m.matchType == Type.LINE4) {
				boolean foundSourceMushroom = false;
				// With pieceABetter, every piece in slot srcA or srcB that accepts MUSHROOM
				// becomes one at the current orientation. Otherwise, or if none accepts, the first
				// accepting piece in the line is used.
				if (pieceABetter) {
					for (int pIdx = 0; pIdx < m.pieces.b; pIdx++) {
						Piece p = m.pieces.get(pIdx);
						if ((p.occupiedSlot == srcA || p.occupiedSlot == srcB)
							&& p.transform(Piece.Type.MUSHROOM)) {
							p.setLevel(World.orientation);
							foundSourceMushroom = true;
						}
					}
				}
				if (!foundSourceMushroom) {
					Piece p = m.findPieceOfType(Piece.Type.MUSHROOM);
					if (p != null) {
						p.setLevel(World.orientation);
					}
				}
			}
			
		}

	}
	
	private static void applyScoreMultiplier(Array<Match> matches) {
		for (Match match: matches) {
			// advanceMultiplier is called once per match, so each match takes the next value in
			// turn.
			int multiplier = World.score.advanceMultiplier();
			for (int pIdx = 0; pIdx < match.pieces.b; pIdx++) {
				Piece p = match.pieces.get(pIdx);
				if (p.merged) {
					match.pieces.get(pIdx).hp = multiplier;
					Gdx.app.c("Free Beez", "Piece " + DebugDumper.formatPieceLocation(p) + " setting scoreMultiplier to " + multiplier);
				}
			}
		}
	}
	
	/**
	 * Calls pieces.e() first, then returns the first piece whose transform to the given type
	 * returns true, or null if none does.
	 */
	private Piece findPieceOfType(Piece.Type ppType) {
		int pIdx;
		Piece p = null;
		
		this.pieces.e();
		for (pIdx = 0; pIdx < this.pieces.b; pIdx++) {
			if (this.pieces.get(pIdx).transform(ppType)) {
				p = this.pieces.get(pIdx);
				break;
			}
		}
		return p;
	}

	

}
