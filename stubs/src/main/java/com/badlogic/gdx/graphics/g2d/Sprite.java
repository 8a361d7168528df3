// Stand-in for libGDX's Sprite under its real name; all members live in k (registered with the tweens).
package com.badlogic.gdx.graphics.g2d;

public class Sprite extends k {
    public Sprite() {
    }

    public Sprite(TextureRegion region) {
        super(region);
    }
}
