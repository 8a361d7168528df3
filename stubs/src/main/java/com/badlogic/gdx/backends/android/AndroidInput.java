// Stand-in for libGDX's Android input: the view's touches and keys to the input processor, the accelerometer.
package com.badlogic.gdx.backends.android;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;

class AndroidInput implements Input, View.OnTouchListener, SensorEventListener {
    private InputProcessor processor;
    private boolean catchBack;
    private float accelX, accelY;

    @Override public void setInputProcessor(InputProcessor processor) { this.processor = processor; }
    @Override public void setCatchBackKey(boolean catchBack) { this.catchBack = catchBack; }
    @Override public float a() { return accelX; }
    @Override public float b() { return accelY; }

    // View coordinates already count y from the top, as libGDX's screen coordinates do.
    @Override
    public boolean onTouch(View view, MotionEvent e) {
        // Events reach the processor at once on the UI thread; libGDX queues them and delivers
        // them during the next frame on its render thread.
        if (processor == null) return true;
        int i = e.getActionIndex();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                processor.touchDown((int) e.getX(i), (int) e.getY(i), e.getPointerId(i), 0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL:
                processor.touchUp((int) e.getX(i), (int) e.getY(i), e.getPointerId(i), 0);
                break;
            case MotionEvent.ACTION_MOVE:
                for (int p = 0; p < e.getPointerCount(); p++)
                    processor.touchDragged((int) e.getX(p), (int) e.getY(p), e.getPointerId(p));
                break;
        }
        return true;
    }

    // True when the key is consumed here (the back key while it is caught).
    boolean onKey(KeyEvent e) {
        int code = e.getKeyCode();
        if (processor != null) {
            if (e.getAction() == KeyEvent.ACTION_DOWN) {
                processor.keyDown(code);
                if (e.getUnicodeChar() != 0) processor.keyTyped((char) e.getUnicodeChar());
            } else if (e.getAction() == KeyEvent.ACTION_UP) {
                processor.keyUp(code);
            }
        }
        return code == KeyEvent.KEYCODE_BACK && catchBack;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) return;
        // Raw sensor axes are kept; libGDX swaps x and y on devices whose natural orientation is
        // landscape.
        accelX = event.values[0];
        accelY = event.values[1];
    }

    @Override public void onAccuracyChanged(Sensor sensor, int accuracy) {}
}
