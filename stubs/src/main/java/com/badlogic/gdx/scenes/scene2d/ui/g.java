// Stand-in for libGDX's ScrollPane (scene2d.ui) under its short name: shows part of a larger widget, scrolled by dragging, with fling.
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.Layout;

public class g extends o {
    /**
     * Holds only a background, which nothing here draws; libGDX's ScrollPaneStyle also carries
     * scroll bar and knob drawables.
     */
    public static class ScrollPaneStyle {
        public com.badlogic.gdx.scenes.scene2d.utils.Drawable a; // background
    }

    private final ScrollPaneStyle style = new ScrollPaneStyle();
    private Actor widget;
    private float scrollX, scrollY, maxX, maxY, velocityX, velocityY, flingTimer, flingTime = 1;
    private boolean disableX, disableY, scrollX_, scrollY_, panning;
    private float lastX, lastY, startX, startY;
    private long lastTime;

    public g(Actor widget) {
        a(Touchable.enabled);
        e(widget);
        a(new InputListener() {
            @Override
            public boolean a(InputEvent event, float x, float y, int pointer, int button) {
                if (pointer != 0) return false;
                flingTimer = 0;
                velocityX = velocityY = 0;
                lastX = startX = x;
                lastY = startY = y;
                lastTime = System.nanoTime();
                return true;
            }

            @Override
            public void a(InputEvent event, float x, float y, int pointer) {
                if (pointer != 0) return;
                if (!panning && Math.hypot(x - startX, y - startY) < 14) return;
                if (!panning) {
                    panning = true;
                    if (e() != null) e().cancelTouchFocusExcept(this, g.this); // a drag is no click
                }
                float dx = x - lastX, dy = y - lastY;
                long now = System.nanoTime();
                float dt = Math.max((now - lastTime) / 1e9f, 1 / 120f);
                if (scrollX_ && !disableX) { h(scrollX - dx); velocityX = -dx / dt; }
                if (scrollY_ && !disableY) { i(scrollY + dy); velocityY = dy / dt; }
                lastX = x;
                lastY = y;
                lastTime = now;
            }

            @Override
            public void b(InputEvent event, float x, float y, int pointer, int button) {
                if (pointer != 0) return;
                if (panning && flingTime > 0) flingTimer = flingTime;
                else velocityX = velocityY = 0;
                panning = false;
            }
        });
    }

    public void e(Actor widget) { // setActor / setWidget
        if (this.widget != null) super.c(this.widget, true);
        this.widget = widget;
        if (widget != null) b(widget);
    }

    public Actor P() { return widget; } // getWidget
    public ScrollPaneStyle O() { return style; } // getStyle

    @Override
    public void a(float delta) {
        super.a(delta);
        if (flingTimer > 0 && !panning) {
            float alpha = flingTimer / flingTime;
            if (!disableX) h(scrollX + velocityX * alpha * delta);
            if (!disableY) i(scrollY + velocityY * alpha * delta);
            flingTimer -= delta;
            if (flingTimer <= 0) velocityX = velocityY = 0;
        }
    }

    @Override
    public void D() {
        if (widget == null) return;
        float ww = widget instanceof Layout ? ((Layout)widget).K() : widget.k();
        float wh = widget instanceof Layout ? ((Layout)widget).L() : widget.l();
        scrollX_ = ww > k();
        scrollY_ = wh > l();
        ww = Math.max(ww, k());
        wh = Math.max(wh, l());
        maxX = ww - k();
        maxY = wh - l();
        scrollX = clamp(scrollX, maxX);
        scrollY = clamp(scrollY, maxY);
        widget.c(ww, wh);
        place();
        if (widget instanceof Layout) ((Layout)widget).l_();
    }

    private void place() {
        if (widget != null) widget.a(-scrollX, -(widget.l() - l()) + scrollY);
    }

    private static float clamp(float v, float max) { return Math.max(0, Math.min(v, Math.max(max, 0))); }

    @Override
    public float K() { return widget == null ? 0 : widget instanceof Layout ? ((Layout)widget).K() : widget.k(); }
    @Override
    public float L() { return widget == null ? 0 : widget instanceof Layout ? ((Layout)widget).L() : widget.l(); }

    public float S() { return scrollX; }
    public float T() { return scrollY; }
    public float getScrollX() { return scrollX; }
    public float getScrollY() { return scrollY; }
    /**
     * The widget is moved at once to the new amount, unlike libGDX's ScrollPane, which also keeps
     * a visual scroll position that catches up smoothly and lets a drag overscroll past the ends.
     */
    public void h(float x) { l_(); scrollX = clamp(x, maxX); place(); } // setScrollX
    public void i(float y) { l_(); scrollY = clamp(y, maxY); place(); } // setScrollY
    // scrollTo: scrolls the least so that the rectangle (in the widget's coordinates) is in view.
    public void d(float x, float y, float width, float height) {
        l_();
        if (widget == null) return;
        float sx = scrollX, sy = scrollY, wh = widget.l();
        if (x + width > sx + k()) sx = x + width - k();
        if (x < sx) sx = x;
        if (y < wh - l() - sy) sy = wh - l() - y;
        if (y + height > wh - sy) sy = wh - y - height;
        h(sx);
        i(sy);
    }
    public void setPosition(float x, float y, float width, float height) { d(x, y, width, height); }

    public float Y() { l_(); return maxX; } // getMaxX
    public float Z() { l_(); return maxY; } // getMaxY
    public boolean aa() { return panning; } // isPanning
    public float ab() { return velocityX; }
    public float ac() { return velocityY; }
    public void p(float v) { velocityX = v; } // setVelocityX
    public void q(float v) { velocityY = v; } // setVelocityY
    public void b(boolean x, boolean y) { disableX = x; disableY = y; x(); } // setScrollingDisabled
    public void setScrollingDisabled(boolean x, boolean y) { b(x, y); }
    public void r(float flingTime) { this.flingTime = flingTime; } // setFlingTime
    public void setFlingTime(float flingTime) { r(flingTime); }
}
