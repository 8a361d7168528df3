// Stand-in for libGDX's Stage (scene2d): root group, viewport, input processor mapping screen touches to stage events.
package com.badlogic.gdx.scenes.scene2d;

import com.badlogic.gdx.math.Vector2;
import java.util.ArrayList;

public class Stage implements com.badlogic.gdx.InputProcessor {
    private final com.badlogic.gdx.utils.b.c viewport;
    private final com.badlogic.gdx.graphics.g2d.Batch batch;
    private final Group root = new Group();
    Actor h; // keyboard focus
    private final ArrayList<Object[]> touchFocus = new ArrayList<>(); // {listener, listenerActor, target, pointer, button}
    private final Vector2 tmp = new Vector2();

    private boolean ownsBatch;

    public Stage(com.badlogic.gdx.utils.b.c viewport) {
        this(viewport, new com.badlogic.gdx.graphics.g2d.SpriteBatch());
        ownsBatch = true;
    }

    public Stage(com.badlogic.gdx.utils.b.c viewport, com.badlogic.gdx.graphics.g2d.Batch batch) {
        this.viewport = viewport;
        this.batch = batch;
        root.setStage(this);
        viewport.a(com.badlogic.gdx.Gdx.b.b(), com.badlogic.gdx.Gdx.b.c(), true);
    }

    public void a() { // draw
        com.badlogic.gdx.graphics.Camera camera = viewport.a();
        camera.a();
        if (!root.visible) return;
        batch.a(camera.f);
        batch.a();
        root.a(batch, 1);
        batch.b();
    }

    public void draw() { a(); }
    /**
     * Only acts the actors; libGDX's act also tracks which actor each pointer is over and fires
     * enter and exit events.
     */
    public void a(float delta) { root.a(delta); } // act
    public void act(float delta) { a(delta); }
    public void b() { a(Math.min(com.badlogic.gdx.Gdx.b.f(), 1 / 30f)); } // act with the frame's delta

    public void b(Actor actor) { root.b(actor); } // addActor
    public void addActor(Actor actor) { root.b(actor); }
    public Group n() { return root; } // getRoot
    public Group getRoot() { return root; }

    /**
     * Set directly; libGDX fires focus-lost and focus-gained events and keeps the old focus if one
     * is cancelled.
     */
    public boolean d(Actor actor) { h = actor; return true; } // setKeyboardFocus
    public boolean setKeyboardFocus(Actor actor) { return d(actor); }
    public Actor r() { return h; } // getKeyboardFocus

    // unfocus: drops keyboard/scroll/touch focus held by the actor or its children.
    void c(Actor actor) {
        if (isIn(h, actor)) h = null;
        // Touch focus held by the actor or any descendant is dropped with no event; libGDX cancels
        // only the actor's own touch focus, sending it a cancelled touch up.
        for (int i = touchFocus.size() - 1; i >= 0; i--)
            if (isIn((Actor)touchFocus.get(i)[1], actor)) touchFocus.remove(i);
    }

    private static boolean isIn(Actor a, Actor ancestor) {
        for (; a != null; a = a.parent) if (a == ancestor) return true;
        return false;
    }

    public com.badlogic.gdx.graphics.g2d.Batch i() { return batch; }
    public com.badlogic.gdx.graphics.g2d.Batch getBatch() { return batch; }
    public com.badlogic.gdx.utils.b.c j() { return viewport; }
    public float k() { return viewport.b(); }
    public float l() { return viewport.c(); }
    public float getWidth() { return k(); }
    public float getHeight() { return l(); }
    public com.badlogic.gdx.graphics.Camera m() { return viewport.a(); }
    public com.badlogic.gdx.graphics.Camera getCamera() { return viewport.a(); }

    // hit in stage coordinates.
    public Actor a(float x, float y, boolean touchable) {
        tmp.d = x;
        tmp.e = y;
        root.a(tmp);
        return root.a(tmp.d, tmp.e, touchable);
    }

    // screenToStageCoordinates
    public Vector2 a(Vector2 screen) { return viewport.a(screen); }

    private InputEvent event(InputEvent.Type type, Actor target) {
        InputEvent e = new InputEvent();
        e.type = type;
        e.c = this;
        e.b = target;
        return e;
    }

    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // Touches outside the viewport are not rejected, as libGDX's touchDown does.
        tmp.d = screenX;
        tmp.e = screenY;
        a(tmp);
        float sx = tmp.d, sy = tmp.e;
        Actor target = a(sx, sy, true);
        if (target == null) {
            if (root.touchable != Touchable.enabled) return false;
            target = root;
        }
        InputEvent e = event(InputEvent.Type.touchDown, target);
        e.stageX = sx; e.stageY = sy; e.pointer = pointer; e.button = button;
        // fire, remembering which listeners handled the touch down: they get the drags and the up.
        for (Actor a = target; a != null; a = a.parent) {
            e.a = a;
            for (EventListener l : new ArrayList<>(a.listeners)) {
                boolean before = e.d;
                e.d = false;
                if (l.a(e)) e.d = true;
                if (e.d) touchFocus.add(new Object[] {l, a, target, pointer, button});
                e.d |= before;
            }
        }
        return e.d;
    }

    private boolean toFocus(InputEvent.Type type, int screenX, int screenY, int pointer, boolean remove) {
        tmp.d = screenX;
        tmp.e = screenY;
        a(tmp);
        float sx = tmp.d, sy = tmp.e;
        boolean handled = false;
        for (Object[] f : new ArrayList<>(touchFocus)) {
            if ((Integer)f[3] != pointer) continue;
            if (remove) touchFocus.remove(f);
            InputEvent e = event(type, (Actor)f[2]);
            e.stageX = sx; e.stageY = sy; e.pointer = pointer; e.button = (Integer)f[4];
            e.a = (Actor)f[1];
            if (((EventListener)f[0]).a(e)) handled = true;
        }
        return handled;
    }

    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return toFocus(InputEvent.Type.touchDragged, screenX, screenY, pointer, false);
    }

    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        // The button is ignored, unlike libGDX, which sends the touch up only to foci with a
        // matching button.
        return toFocus(InputEvent.Type.touchUp, screenX, screenY, pointer, true);
    }

    /**
     * Both fire nothing; libGDX's Stage delivers mouseMoved and scrolled events.
     */
    public boolean mouseMoved(int screenX, int screenY) { return false; }
    public boolean scrolled(float amountX, float amountY) { return false; }

    private boolean key(InputEvent.Type type, int keyCode, char c) {
        Actor target = h == null ? root : h;
        InputEvent e = event(type, target);
        e.keyCode = keyCode;
        e.character = c;
        target.a(e);
        return e.d;
    }

    public boolean keyDown(int keyCode) { return key(InputEvent.Type.keyDown, keyCode, (char)0); }
    public boolean keyUp(int keyCode) { return key(InputEvent.Type.keyUp, keyCode, (char)0); }
    public boolean keyTyped(char character) { return key(InputEvent.Type.keyTyped, 0, character); }

    // Ends every touch but the given listener's: the others get a cancelled touch up (no click).
    public void cancelTouchFocusExcept(EventListener except, Actor exceptActor) {
        for (Object[] f : new ArrayList<>(touchFocus)) {
            if (f[0] == except && f[1] == exceptActor) continue;
            touchFocus.remove(f);
            if (f[0] instanceof com.badlogic.gdx.scenes.scene2d.utils.ClickListener) ((com.badlogic.gdx.scenes.scene2d.utils.ClickListener)f[0]).a();
            InputEvent e = event(InputEvent.Type.touchUp, (Actor)f[2]);
            e.stageX = e.stageY = Integer.MIN_VALUE;
            e.pointer = (Integer)f[3];
            e.button = (Integer)f[4];
            e.a = (Actor)f[1];
            e.g = true;
            ((EventListener)f[0]).a(e);
        }
    }

    public void c() { q(); if (ownsBatch) batch.c(); } // dispose

    public void q() { root.d(); h = null; touchFocus.clear(); } // clear
}
