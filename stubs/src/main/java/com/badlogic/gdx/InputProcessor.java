// Stand-in for libGDX's InputProcessor: receives key and touch events (y from the top).
package com.badlogic.gdx;

public interface InputProcessor {
    boolean keyDown(int keycode);
    boolean keyUp(int keycode);
    boolean keyTyped(char character);
    boolean touchDown(int screenX, int screenY, int pointer, int button);
    boolean touchUp(int screenX, int screenY, int pointer, int button);
    boolean touchDragged(int screenX, int screenY, int pointer);
}
