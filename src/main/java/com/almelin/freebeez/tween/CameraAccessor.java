/*
 * Lets the tween engine animate an OrthographicCamera's position as an (x, y) pair, and two zoom
 * fields, one per axis, each tweened on its own.
 */
package com.almelin.freebeez.tween;

import aurelienribon.tweenengine.TweenAccessor;
import com.badlogic.gdx.graphics.OrthographicCamera;

/**
* Tween accessor for cameras.
*/
public class CameraAccessor implements TweenAccessor<OrthographicCamera> {

    /**
     * Position (x, y)
     */
    public static final int XY = 3;

    /**
     * X zoom
     */
    public static final int ZOOM_X = 16;

    /**
     * Y zoom
     */
    public static final int ZOOM_Y = 17;

    @Override
    public int getValues(OrthographicCamera target, int tweenType, float[]
 returnValues) {
	int loc = 1;
	switch (tweenType) {
	case ZOOM_X:
		returnValues[0] = target.j;
		break;
	case ZOOM_Y:
		returnValues[0] = target.k;
		break;
	case XY:
		returnValues[0] = target.a.a;
		returnValues[1] = target.a.b;
		loc = 2;
		break;
	default:
		// Unknown types return -1, and fail earlier only when assertions are enabled.
		assert false;
		loc = -1;
	}
	return loc;
}


@Override
public void setValues(OrthographicCamera target, int tweenType,
		float[] newValues) {
	switch (tweenType) {
	case ZOOM_X:
		target.j = newValues[0];
		break;
	case ZOOM_Y:
		target.k = newValues[0];
		break;
	case XY:
		// The third argument passed is always 0 rather than a value read from the camera.
		target.a.a(newValues[0], newValues[1], 0);
		break;
	default:
		assert false;
	}
}
}
