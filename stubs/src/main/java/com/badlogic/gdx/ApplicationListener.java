// Stand-in for libGDX's ApplicationListener: the lifecycle the backend drives.
package com.badlogic.gdx;

public interface ApplicationListener {
    void a(); // create
    void a(int width, int height); // resize
    void b(); // render
    void c(); // pause
    void d(); // resume
    void e(); // dispose
}
