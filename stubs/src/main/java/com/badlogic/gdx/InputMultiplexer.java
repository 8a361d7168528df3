// Stand-in for libGDX's InputMultiplexer: hands each event to its processors in order until one handles it.
package com.badlogic.gdx;

import java.util.ArrayList;
import java.util.Arrays;

public class InputMultiplexer implements InputProcessor {
    /**
     * The processor list is fixed once constructed in this stub: there is no addProcessor,
     * removeProcessor or setProcessors, unlike libGDX's InputMultiplexer.
     */
    private final ArrayList<InputProcessor> processors = new ArrayList<>();

    public InputMultiplexer(InputProcessor... processors) {
        this.processors.addAll(Arrays.asList(processors));
    }

    private InputProcessor[] all() { return processors.toArray(new InputProcessor[0]); }

    @Override public boolean keyDown(int keycode) {
        for (InputProcessor p : all()) if (p.keyDown(keycode)) return true;
        return false;
    }
    @Override public boolean keyUp(int keycode) {
        for (InputProcessor p : all()) if (p.keyUp(keycode)) return true;
        return false;
    }
    @Override public boolean keyTyped(char character) {
        for (InputProcessor p : all()) if (p.keyTyped(character)) return true;
        return false;
    }
    @Override public boolean touchDown(int x, int y, int pointer, int button) {
        for (InputProcessor p : all()) if (p.touchDown(x, y, pointer, button)) return true;
        return false;
    }
    @Override public boolean touchUp(int x, int y, int pointer, int button) {
        for (InputProcessor p : all()) if (p.touchUp(x, y, pointer, button)) return true;
        return false;
    }
    @Override public boolean touchDragged(int x, int y, int pointer) {
        for (InputProcessor p : all()) if (p.touchDragged(x, y, pointer)) return true;
        return false;
    }
}
