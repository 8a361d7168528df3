// Stand-in for libGDX's WidgetGroup (scene2d.ui) under its short name: a group that lays out its children before acting on touches or drawing.
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.utils.Layout;

public class o extends Group implements Layout {
    private boolean needsLayout = true, fillParent, clip;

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
            if (k() != w || l() != h) c(w, h);
        }
        if (needsLayout) {
            needsLayout = false;
            D();
        }
        // Children (resized by D() or changed themselves) lay themselves out too.
        for (Actor child : childList()) if (child instanceof Layout) ((Layout)child).l_();
    }

    public void x() { needsLayout = true; }

    public void G() {
        x();
        if (f() instanceof Layout) ((Layout)f()).G();
    }

    @Override
    protected void childrenChanged() { G(); }

    public void b(boolean clip) { this.clip = clip; } // setClip: clipping only matters to drawing

    @Override
    protected void n() { x(); }

    // invalidate: the callers change cells' sizes, then call this so the next validate lays them out
    public void m_() { x(); }

    public void D() {}

    @Override
    public Actor a(float x, float y, boolean touchable) {
        if (h()) l_(); // a hidden group is never hit, so it is not laid out for it
        return super.a(x, y, touchable);
    }

    @Override
    public void a(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {
        l_();
        super.a(batch, parentAlpha);
    }
}
