// Stand-in for libGDX's Screen (short form m): one screen of a Game.
package com.badlogic.gdx;

public interface m {
    void a(); // show
    void a(float delta); // render
    void a(int width, int height); // resize
    void b(); // pause
    void c(); // resume
    void d(); // hide
    void e(); // dispose
}
