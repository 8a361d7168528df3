// Stand-in for libGDX's InputListener (scene2d): dispatches input events to touch/key methods in the listener actor's coordinates.
package com.badlogic.gdx.scenes.scene2d;

import com.badlogic.gdx.math.Vector2;

public class InputListener implements EventListener {
    private final Vector2 tmp = new Vector2();

    public boolean a(Event e) {
        if (!(e instanceof InputEvent)) return false;
        InputEvent event = (InputEvent)e;
        switch (event.type) {
            case keyDown: return b(event, event.keyCode);
            case keyUp: return c(event, event.keyCode);
            case keyTyped: return a(event, event.character);
            default:
        }
        event.a(event.b(), tmp);
        float x = tmp.d, y = tmp.e;
        // Unlike libGDX's listener, a handled touchDown adds no touch focus here (this Stage
        // records it), and mouseMoved is never dispatched.
        switch (event.type) {
            case touchDown: return a(event, x, y, event.pointer, event.button);
            case touchUp: b(event, x, y, event.pointer, event.button); return true;
            case touchDragged: a(event, x, y, event.pointer); return true;
            default: return false;
        }
    }

    public boolean a(InputEvent event, float x, float y, int pointer, int button) { return false; } // touchDown
    public void b(InputEvent event, float x, float y, int pointer, int button) {} // touchUp
    public void a(InputEvent event, float x, float y, int pointer) {} // touchDragged
    public boolean a(InputEvent event, float x, float y) { return false; } // mouseMoved
    public boolean b(InputEvent event, int keycode) { return keyDown(event, keycode); }
    public boolean keyDown(InputEvent event, int keycode) { return false; }
    public boolean c(InputEvent event, int keycode) { return false; } // keyUp
    public boolean a(InputEvent event, char character) { return false; } // keyTyped
}
