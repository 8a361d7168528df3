package com.almelin.freebeez.animation;

/**
 * A pair of float values, kept either locally or through an accessor.
 */
public class AxisValue {

    public float scaleFirst = 1.0f;
    public float scaleSecond = 1.0f;

    private float baseFirst = 0f;
    private float baseSecond = 0f;
    public final Accessor accessor;

    public AxisValue(Accessor accessor) {
        this.accessor = accessor;
    }

    /**
     * With a null accessor the values live in this object; otherwise every read and write goes to
     * the accessor.
     */
    public float getFirst(){
        return accessor == null ? baseFirst : accessor.getFirst();
    }

    public void setFirst(float value) {
        if (accessor == null) baseFirst = value;
        else accessor.setFirst(value);
    }

    public float getSecond(){
        return accessor == null ? baseSecond : accessor.getSecond();
    }

    public void setSecond(float value) {
        if (accessor == null) baseSecond = value;
        else accessor.setSecond(value);
    }

    public interface Accessor{
        float getFirst();
        void setFirst(float value);
        float getSecond();
        void setSecond(float value);
    }
}
