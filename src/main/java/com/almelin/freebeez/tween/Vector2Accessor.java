/*
 * Lets the tween engine animate a libGDX Vector2 by either component, by both together, or through
 * the single values LENGTH and ANGLE. Unlike the other accessors, loc has no default and each case
 * sets it, so every supported type reports its own count.
 */
package com.almelin.freebeez.tween;

import aurelienribon.tweenengine.TweenAccessor;
import com.badlogic.gdx.math.Vector2;

/**
* Tween accessor for libGDX {@link Vector2}s.
*/
public class Vector2Accessor implements TweenAccessor<Vector2> {

    public static final int X = 1;
    
    public static final int Y = 2;
    
    public static final int VECTOR = 3;
    
    public static final int ANGLE = 22;
    
    public static final int LENGTH = 21;

    @Override
    public int getValues(Vector2 target, int tweenType, float[] returnValues) {
    	int loc;
        switch (tweenType) {
            case X:
                returnValues[0] = target.d;
                loc = 1;
                break;
            case Y:
                returnValues[0] = target.e;
                loc = 1;
                break;
            case VECTOR:
                returnValues[0] = target.d;
                returnValues[1] = target.e;
                loc = 2;
                break;
            case LENGTH:
	            // LENGTH and ANGLE are read and written through different methods: d() then
	            // f(float) for LENGTH, and a() then d(float) for ANGLE.
	            returnValues[0] = target.d();
	            loc = 1;
	            break;
            case ANGLE:
            	returnValues[0] = target.a();
            	loc = 1;
            	break;
            default:
                assert false;
                loc = -1;
                break;
        }
        return loc;
    }

    @Override
    public void setValues(Vector2 target, int tweenType, float[] newValues) {
        switch (tweenType) {
            case X:
                // X and Y write the fields directly, matching the direct field reads in getValues.
                target.d = newValues[0];
                break;
            case Y:
                target.e = newValues[0];
                break;
            case VECTOR:
                target.a(newValues[0], newValues[1]);
                break;
            case LENGTH:
            	target.f(newValues[0]);
            	break;
            case ANGLE:
            	target.d(newValues[0]);
            	break;
            default: assert false; break;
        }
    }
}
