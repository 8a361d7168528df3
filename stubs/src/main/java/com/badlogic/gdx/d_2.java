// Stand-in for libGDX's Game under its short form d_2 (setScreen as a(m)); Game implements it.
package com.badlogic.gdx;

public interface d_2 extends ApplicationListener {
    void a(m screen);
}
