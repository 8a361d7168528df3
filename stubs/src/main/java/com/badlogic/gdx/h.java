// Stand-in for libGDX's InputMultiplexer under its short form h.
package com.badlogic.gdx;

public class h extends InputMultiplexer {
    public h(InputProcessor... processors) { super(processors); }
}
