/*
 * Lets the tween engine animate a scene2d Label. Its cases are ActorAccessor's without SCALE,
 * using the same numbers and methods, plus SIZE, which is numbered 8 here while PieceAccessor and
 * SpriteAccessor use 9. getValues returns how many slots it filled, and setValues reads the same
 * slots back.
 */
package com.almelin.freebeez.tween;

import aurelienribon.tweenengine.TweenAccessor;
import com.badlogic.gdx.graphics.Color;

/**
* Tween accessor for scene2d widgets.
*/
public class WidgetAccessor implements TweenAccessor<com.badlogic.gdx.scenes.scene2d.ui.Label> {

    /**
     * Position (x, y)
     */
    public static final int TRANSLATION = 3;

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
     * Center position (x, y)
     */
    public static final int CENTER = 4;

    /**
     * X position (x)
     */
    public static final int X = 1;

    /**
     * Y position (y)
     */
    public static final int Y = 2;

    /**
     * Size (w, h)
     */
    public static final int SIZE = 8;

    @Override
    public int getValues(com.badlogic.gdx.scenes.scene2d.ui.Label target, int tweenType, float[]
 returnValues) {
	int loc = 1;
	switch (tweenType) {
	case ALPHA:
		returnValues[0] = target.t();
		break;
	case X:
		returnValues[0] = target.i();
		break;
	case Y:
		returnValues[0] = target.j();
		break;
	case TRANSLATION:
		returnValues[0] = target.i();
		returnValues[1] = target.j();
		loc = 2;
		break;
	case CENTER:
		// i() = 10 and k() = 40 give an x of 30; j() = 5 and l() = 20 give a y of 15.
		returnValues[0] = target.i()
				+ target.k() / 2f;
		returnValues[1] = target.j()
				+ target.l()
				/ 2f;
		loc = 2;
		break;
	case COLOR:
		returnValues[0] = target.u().r;
		returnValues[1] = target.u().g;
		returnValues[2] = target.u().b;
		loc = 3;
		break;
	case ALPHA_COLOR:
		returnValues[0] = target.u().a;
		break;
	case SIZE:
		// SIZE reads through B() and C() and writes both values in one f(float, float) call.
		returnValues[0] = target.B();
		returnValues[1] = target.C();
		loc = 2;
		break;
	default:
		assert false;
		loc = -1;
	}
	return loc;
}


@Override
public void setValues(com.badlogic.gdx.scenes.scene2d.ui.Label target, int tweenType,
		float[] newValues) {
	switch (tweenType) {
	case ALPHA:
		target.g(newValues[0]);
		break;
	case X:
		target.b(newValues[0]);
		break;
	case Y:
		target.c(newValues[0]);
		break;
	case TRANSLATION:
		target.a(newValues[0], newValues[1]);
		break;
	case CENTER:
		// 30 - 40 / 2 and 15 - 20 / 2 give back 10 and 5, so a read followed by a write with no
		// tween step leaves the label where it was.
		target.a(newValues[0] - target.k() / 2f,
				newValues[1]
						- target.l() / 2f);
		break;
	case COLOR:
		final Color c = target.u();
		c.a(newValues[0], newValues[1], newValues[2], c.a);
		target.a(c);
		break;
	case ALPHA_COLOR:
		final Color c2 = target.u();
		c2.a(c2.r, c2.g, c2.b,
				newValues[0]);
		target.a(c2);
		break;
	case SIZE:
		target.f(newValues[0], newValues[1]);
		break;
	default:
		assert false;
	}
}
}
