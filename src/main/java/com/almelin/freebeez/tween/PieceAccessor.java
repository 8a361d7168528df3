/*
 * Lets the tween engine animate a Piece through twelve tween types. They are SpriteAccessor's set
 * without X_SCALE and Y_SCALE, plus STATE, which goes through getState and setState; the numbers
 * and the methods each case calls match that class. getValues returns the count of slots it
 * filled, and setValues consumes the same slots.
 */
package com.almelin.freebeez.tween;

import aurelienribon.tweenengine.TweenAccessor;
import com.badlogic.gdx.graphics.Color;
import com.almelin.freebeez.Piece;

/**
* Tween accessor for {@link Piece}s.
*/
public class PieceAccessor implements TweenAccessor<Piece> {

    /**
     * Horizontal offsets of the two upper vertices (left, right)
     */
    public static final int VERTEX_SCALE = 14;

    /**
     * Current state (s)
     */
    public static final int STATE = 15;

    /**
     * Origin (x, y)
     */
    public static final int ORIGIN = 10;

    /**
     * Size (width, height)
     */
    public static final int SIZE = 9;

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
     * Color (r, g, b)
     */
    public static final int COLOR = 13;

    /**
     * Color (a)
     */
    public static final int ALPHA_COLOR = 12;

    /**
     * Scale (sx, sy)
     */
    public static final int SCALE = 7;

    /**
     * X pos (x)
     */
    public static final int X = 1;

    /**
     * Y pos (y)
     */
    public static final int Y = 2;

    @Override
    public int getValues(Piece target, int tweenType, float[]
 returnValues) {
	int loc = 1;
	switch (tweenType) {
	case SCALE:
		returnValues[0] = target.k();
		returnValues[1] = target.l();
		loc = 2;
		break;
	case ALPHA:
		returnValues[0] = target.c();
		break;
	case X:
		returnValues[0] = target.e();
		break;
	case Y:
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
		// CENTER adds half of g() to e() and half of h() to f(), so e() = 100 and g() = 50 give
		// 125.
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
	case STATE:
		returnValues[0] = target.getState();
		break;
	case VERTEX_SCALE:
		// Each offset is measured from its own edge: the first from e(), the second from e() +
		// g(). With e() = 100, g() = 50 and the two vertex entries at 90 and 160, this returns -10
		// and 10.
		final float[] vertices = target.d();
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
public void setValues(Piece target, int tweenType,
		float[] newValues) {
	switch (tweenType) {
	case SCALE:
		target.e(newValues[0], newValues[1]);
		break;
	case ALPHA:
		target.f(newValues[0]);
		break;
	case X:
		target.a(newValues[0]);
		break;
	case ORIGIN:
		target.d(newValues[0], newValues[1]);
		break;
	case Y:
		target.b(newValues[0]);
		break;
	case TRANSLATION:
		target.b(newValues[0], newValues[1]);
		break;
	case CENTER:
		// Undoes the CENTER read: 125 - 50 / 2 restores 100.
		target.b(newValues[0] - target.g() / 2f, newValues[1] - target.h() / 2f);
		break;
	case COLOR:
		final Color c = target.m();
		// The fourth argument is the color's current a field, so a COLOR tween carries only three
		// values.
		c.a(newValues[0], newValues[1], newValues[2], c.a);
		target.a(c);
		break;
	case ALPHA_COLOR:
		final Color c2 = target.m();
		c2.a(c2.r, c2.g, c2.b,
				newValues[0]);
		target.a(c2);
		break;
	case SIZE:
		target.a(newValues[0], newValues[1]);
		break;
	case STATE:
		target.setState(newValues[0]);
		break;
	case VERTEX_SCALE:
		// Both edges come from the current e() and g(). Writing offsets of -10 and 10 onto e() =
		// 100 and g() = 50 restores 90 and 160; if the piece has moved since, the vertices follow
		// its new edges.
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
