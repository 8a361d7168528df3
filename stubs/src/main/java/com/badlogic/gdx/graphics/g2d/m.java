// Stand-in for libGDX's TextureAtlas under its short name (g2d.m); its region form m.a holds the
// AtlasRegion members, the atlas itself lives in TextureAtlas.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.Texture;

public class m {
    // AtlasRegion: a named, indexed region of an atlas page
    public static class a extends TextureRegion {
        public String name;
        public int index = -1;

        public a(Texture texture, int x, int y, int width, int height) {
            super(texture, x, y, width, height);
        }

        @Override
        public String toString() { return name; }
    }
}
