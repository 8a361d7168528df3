// Stand-in for libGDX's Game: an ApplicationListener handing its lifecycle to the current screen.
package com.badlogic.gdx;

public abstract class Game implements ApplicationListener {
    protected m screen;

    @Override public void a(int width, int height) { if (screen != null) screen.a(width, height); }
    @Override public void b() { if (screen != null) screen.a(Gdx.b.f()); }
    @Override public void c() { if (screen != null) screen.b(); }
    @Override public void d() { if (screen != null) screen.c(); }
    @Override public void e() { if (screen != null) screen.d(); }

    // setScreen: hides the old screen, shows the new one and sizes it to the display.
    public void a(m screen) {
        if (this.screen != null) this.screen.d();
        this.screen = screen;
        if (screen != null) {
            screen.a();
            screen.a(Gdx.b.b(), Gdx.b.c());
        }
    }

    public void setScreen(m screen) { a(screen); }

    public m f() { return screen; } // getScreen
}
