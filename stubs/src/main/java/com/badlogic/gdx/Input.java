// Stand-in for libGDX's Input: the input processor, back-key catching and the accelerometer.
package com.badlogic.gdx;

public interface Input {
    class Keys {
        public static final int BACK = 4;
    }

    void setInputProcessor(InputProcessor processor);
    void setCatchBackKey(boolean catchBack);
    float a(); // getAccelerometerX
    float b(); // getAccelerometerY

    default void a(InputProcessor processor) { setInputProcessor(processor); }
    default void b(boolean catchBack) { setCatchBackKey(catchBack); }
}
