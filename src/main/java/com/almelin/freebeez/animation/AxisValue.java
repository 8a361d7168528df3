/*
 * Holds two float values, X and Y. They are kept in private fields when the accessor is null, and
 * are read and written through the Accessor otherwise. Because the accessor is final, that choice
 * is fixed at construction. amplitude and speed are public tuning values that this class's own
 * methods never read.
 */
package com.almelin.freebeez.animation;

public class AxisValue {

    public float amplitude = 1.0f;
    public float speed = 1.0f;

    private float baseFirst = 0f;
    private float baseSecond = 0f;
    public final Accessor accessor;

    public AxisValue(Accessor accessor) {
        this.accessor = accessor;
    }

    public float getX(){
        return accessor == null ? baseFirst : accessor.getX();
    }

    public void setX(float value) {
        if (accessor == null) baseFirst = value;
        else accessor.setX(value);
    }

    public float getY(){
        return accessor == null ? baseSecond : accessor.getY();
    }

    public void setY(float value) {
        if (accessor == null) baseSecond = value;
        else accessor.setY(value);
    }

    /**
     * Implement this to route the X/Y reads and writes to another object's coordinates.
     */
    public interface Accessor{
        float getX();
        void setX(float value);
        float getY();
        void setY(float value);
    }
}
