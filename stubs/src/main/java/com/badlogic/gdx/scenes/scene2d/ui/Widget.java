// Stand-in for libGDX's Widget (scene2d.ui): a leaf actor that lays itself out before it is drawn.
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.utils.Layout;

/**
 * Unlike libGDX, there is no layout-enabled flag, so validate and invalidateHierarchy cannot be
 * switched off.
 */
public class Widget extends com.badlogic.gdx.scenes.scene2d.Actor implements Layout {
    private boolean needsLayout = true, fillParent;

    public float getMinWidth() { return K(); }
    public float getMinHeight() { return L(); }
    public float K() { return 0; }
    public float L() { return 0; }
    public float M() { return 0; }
    public float N() { return 0; }

    public void f(boolean fillParent) { this.fillParent = fillParent; }

    public void l_() {
        if (fillParent && f() != null) {
            Group p = f();
            float w = p.e() != null && p == p.e().n() ? p.e().k() : p.k();
            float h = p.e() != null && p == p.e().n() ? p.e().l() : p.l();
            c(w, h);
        }
        if (!needsLayout) return;
        needsLayout = false;
        D();
    }

    public void x() { needsLayout = true; }

    public void G() {
        x();
        if (f() instanceof Layout) ((Layout)f()).G();
    }

    @Override
    protected void n() { x(); }

    public void m_() { x(); } // invalidate, as the game's callers use it

    public void D() {}

    @Override
    public void a(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) { l_(); }
}
