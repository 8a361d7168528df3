/*
 * Lets the tween engine animate a Sprite through thirteen tween types. getValues reads each into
 * returnValues and returns how many slots it filled, and setValues writes them back from the same
 * slots. Its numbers and per-case arithmetic are shared with PieceAccessor, which adds STATE and
 * lacks the single-axis scale types.
 */
package com.almelin.freebeez.tween;

import aurelienribon.tweenengine.TweenAccessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;

/**
* Tween accessor for sprites.
*/
public class SpriteAccessor implements TweenAccessor<Sprite> {

    /**
     * Horizontal offsets of the two upper vertices (left, right)
     */
    public static final int VERTEX_SCALE = 14;

    /**
     * Color (r, g, b)
     */
    public static final int COLOR = 13;

    /**
     * Color (a)
     */
    public static final int ALPHA_COLOR = 12;

    /**
     * Position (x, y)
     */
    public static final int TRANSLATION = 3;

    /**
     * Center position (x, y)
     */
    public static final int CENTER = 4;

    /**
     * Alpha channel (a)
     */
    public static final int ALPHA = 11;

    /**
     * X scale (sx)
     */
    public static final int X_SCALE = 5;

    /**
     * Y scale (sy)
     */
    public static final int Y_SCALE = 6;

    /**
     * Scale (sx, sy)
     */
    public static final int SCALE = 7;

    /**
     * X pos (x)
     */
    public static final int X_POS = 1;

    /**
     * Y pos (y)
     */
    public static final int Y_POS = 2;

    /**
     * Size (width, height)
     */
    public static final int SIZE = 9;

    /**
     * Origin (x, y)
     */
    public static final int ORIGIN = 10;

    @Override
    public int getValues(Sprite target, int tweenType, float[]
 returnValues) {
	// Holds one value unless a case raises it; COLOR raises it to 3, the largest count here.
	int loc = 1;
	switch (tweenType) {
	case X_SCALE:
		returnValues[0] = target.k();
		break;
	case Y_SCALE:
		returnValues[0] = target.l();
		break;
	case SCALE:
		returnValues[0] = target.k();
		returnValues[1] = target.l();
		loc = 2;
		break;
	case ALPHA:
		returnValues[0] = target.c();
		break;
	case X_POS:
		returnValues[0] = target.e();
		break;
	case Y_POS:
		returnValues[0] = target.f();
		break;
	case ORIGIN:
		returnValues[0] = target.i();
		returnValues[1] = target.j();
		loc = 2;
		break;
	case TRANSLATION:
		returnValues[0] = target.e();
		returnValues[1] = target.f();
		loc = 2;
		break;
	case CENTER:
		// CENTER adds half of g() to e() and half of h() to f(); f() = 20 and h() = 60 give a
		// center y of 50.
		returnValues[0] = target.e() + target.g() / 2f;
		returnValues[1] = target.f() + target.h() / 2f;
		loc = 2;
		break;
	case COLOR:
		returnValues[0] = target.m().r;
		returnValues[1] = target.m().g;
		returnValues[2] = target.m().b;
		loc = 3;
		break;
	case ALPHA_COLOR:
		returnValues[0] = target.m().a;
		break;
	case SIZE:
		returnValues[0] = target.g();
		returnValues[1] = target.h();
		loc = 2;
		break;
	case VERTEX_SCALE:
		final float[] vertices = target.d();
		// Offsets are measured from e() for the first vertex entry and from e() + g() for the
		// second. With e() = 100, g() = 50 and entries of 90 and 160, this returns -10 and 10.
		returnValues[0] = vertices[5] - target.e();
		returnValues[1] = vertices[10]
				- target.e() - target.g();
		loc = 2;
		break;
	default:
		assert false;
		loc = -1;
		break;
	}
	return loc;
}


@Override
public void setValues(Sprite target, int tweenType,
		float[] newValues) {
	switch (tweenType) {
	case X_SCALE:
		// X_SCALE and Y_SCALE go through the same two-argument e() as SCALE, passing the other
		// axis's current reading, l() or k(), as the second or first argument.
		target.e(newValues[0], target.l());
		break;
	case Y_SCALE:
		target.e(target.k(),
				newValues[0]);
		break;
	case SCALE:
		target.e(newValues[0], newValues[1]);
		break;
	case ALPHA:
		target.f(newValues[0]);
		break;
	case X_POS:
		target.a(newValues[0]);
		break;
	case ORIGIN:
		target.d(newValues[0], newValues[1]);
		break;
	case Y_POS:
		target.b(newValues[0]);
		break;
	case TRANSLATION:
		target.b(newValues[0], newValues[1]);
		break;
	case CENTER:
		// Undoes the CENTER read: 50 - 60 / 2 gives back 20 for y.
		target.b(newValues[0] - target.g() / 2f, newValues[1] - target.h() / 2f);
		break;
	case COLOR:
		final Color c = target.m();
		c.a(newValues[0], newValues[1], newValues[2], c.a);
		target.a(c);
		break;
	case ALPHA_COLOR:
		// ALPHA_COLOR rebuilds the color from its current r, g and b fields with the tweened value
		// in the fourth slot, then hands it back through a(); ALPHA instead goes through the
		// single-argument f().
		final Color c2 = target.m();
		c2.a(c2.r, c2.g, c2.b,
				newValues[0]);
		target.a(c2);
		break;
	case SIZE:
		target.a(newValues[0], newValues[1]);
		break;
	case VERTEX_SCALE:
		// Edges are re-read at write time, so offsets of -10 and 10 on e() = 100 and g() = 50
		// restore entries of 90 and 160.
		final float left = target.e();
		final float right = left + target.g();
		final float[] vertices = target.d();
		vertices[5] = left + newValues[0]; //upper left
		vertices[10] = right + newValues[1]; //upper right
		break;
	default:
		assert false;
	}
}
}
