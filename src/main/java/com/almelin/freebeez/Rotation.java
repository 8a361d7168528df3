/*
 * Static helpers that turn vectors and 0 to 3 direction indexes by quarter turns, driven by
 * World.rotationOffset, World.orientation and Settings.tiltMode; the vector helpers work on the
 * vector passed in and return it or nothing.
 */
package com.almelin.freebeez;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;

public class Rotation {
	public static void rotateInto(Vector2 dest, Vector2 source, int offset) {
		rotateByTurns(source, offset);
		dest.c(source);
	}

	// Rotates the vector by the given number of quarter turns.
	public static void rotateByTurns(Vector2 source, float offset) {
		// Turns become degrees here, so offset 3 passes 270 to source.h.
		source.h(offset * 90);
	}	
	
	public static void alignToRotation(Vector2 source) {
		if (!Settings.tiltMode) {
			rotateByTurns(source, World.rotationOffset);
		}
	}
	
	public static void alignToRotationInverse(Vector2 source) {
		if (!Settings.tiltMode) {
			// 4 minus the offset undoes alignToRotation: offset 1 gives 3 turns, and 1 plus 3
			// makes four.
			rotateByTurns(source, 4 - World.rotationOffset);
		}
	}
	
	public static void positionFromActor(Vector2 dest, float offset, Stage actor) {
		positionFromActorAdjusted(dest, offset, actor, true);
	}
	
	public static void positionFromActorAdjusted(Vector2 dest, float offset, Stage actor, boolean updateRotation) {
		dest.a(offset / 9.0f);
		if (updateRotation)	{ rotateByTurns(dest, 4 - (World.rotationOffset)); }
		dest.c(actor.n().p(), actor.n().q());
	}
	
	public static Vector2 alignWhenSettingsSet(Vector2 source) {
		if (Settings.tiltMode) {
			rotateByTurns(source, World.rotationOffset);
		}
		return source;
	}
	
	public static Vector2 rotateCounterClockwise(Vector2 source) {
		// Orientations 1 and 3 pass opposite signs to source.a, 2 negates d and e, and any other
		// value leaves source unchanged.
		switch(World.orientation) {
		case 1:
			source.a(-1);
			break;
		case 2:
			source.d = -source.d;
			source.e = -source.e;
			break;
		case 3:
			source.a(1);
			break;
		default:
			break;
		}
		return source;
	}
	
	public static Vector2 rotateClockwise(Vector2 source) {
		switch(World.orientation) {
		case 1:
			source.a(1);
			break;
		case 2:
			source.d = -source.d;
			source.e = -source.e;
			break;
		case 3:
			source.a(-1);
			break;
		default:
			break;
		}
		return source;
	}
	
	public static int inverseRotateIndex(int index) {
		// Undoes rotateIndex: with orientation 1, rotateIndex(3) gives 0 and this maps 0 back to
		// 3.
		return (index + (4 - World.orientation)) % 4;
	}
		
	public static int adjustRotateIndex(int index) {
		// In tilt mode the index passes through unchanged.
		return Settings.tiltMode ?index: (index + (4 - World.orientation)) % 4;
	}

	public static int rotateIndex(int index) {
		return (World.orientation + index) % 4;
	}

	public static Vector2 rotatedUnitVector(int i, Vector2 unit) {
		Rotation.rotateByTurns(unit.a(0.0f, (float)1), i);
		return unit;
	}
		
}
