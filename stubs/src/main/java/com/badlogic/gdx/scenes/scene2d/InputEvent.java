// Stand-in for libGDX's InputEvent (scene2d): a touch or key event with its stage coordinates.
package com.badlogic.gdx.scenes.scene2d;

import com.badlogic.gdx.math.Vector2;

public class InputEvent extends Event {
    public enum Type { touchDown, touchUp, touchDragged, keyDown, keyUp, keyTyped }

    Type type;
    float stageX, stageY;
    int pointer, button, keyCode;
    char character;


    // toCoordinates: the event's stage point in the given actor's coordinates.
    public Vector2 a(Actor actor, Vector2 v) {
        v.d = stageX;
        v.e = stageY;
        return actor.d(v);
    }
}
