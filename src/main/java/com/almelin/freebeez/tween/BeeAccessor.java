/*
 * Lets the tween engine animate an AxisValue through its getX/getY and setX/setY pair, one axis or
 * both at once. Its type numbers 18 to 20 differ from the 3 used for TRANSLATION in the other
 * accessors, so a constant from one class does not select the same case here.
 */
package com.almelin.freebeez.tween;

import aurelienribon.tweenengine.TweenAccessor;
import com.almelin.freebeez.animation.AxisValue;

/**
* Tween accessor for AxisValue objects.
*/
public class BeeAccessor implements TweenAccessor<AxisValue> {

    /**
     * X, Y translation (x, y)
     */
    public static final int TRANSLATION = 20;

    /**
     * Y translation (y)
     */
    public static final int Y_TRANSLATION = 19;

    /**
     * X translation (x)
     */
    public static final int X_TRANSLATION = 18;

    @Override
    public int getValues(AxisValue target, int tweenType, float[]
 returnValues) {
	int loc = 1;
	switch (tweenType) {
	case X_TRANSLATION:
		returnValues[0] = target.getX();
		break;
	case Y_TRANSLATION:
		returnValues[0] = target.getY();
		break;
	case TRANSLATION:
		returnValues[0] = target.getX();
		returnValues[1] = target.getY();
		loc = 2;
		break;
	default:
		// An unknown type fails only when assertions are enabled; otherwise -1 is returned.
		assert false;
		loc = -1;
	}
	return loc;
}


@Override
public void setValues(AxisValue target, int tweenType,
		float[] newValues) {
	switch (tweenType) {
	case X_TRANSLATION:
		target.setX(newValues[0]);
		break;
	case Y_TRANSLATION:
		target.setY(newValues[0]);
		break;
	case TRANSLATION:
		target.setX(newValues[0]);
		target.setY(newValues[1]);
		break;
	default:
		assert false;
	}
}
}
