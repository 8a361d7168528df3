// Stand-in for gdx-freetype's FreeTypeFontGenerator: makes measuring BitmapFonts of the asked size
// from a TrueType file; no glyphs are rendered.
package com.badlogic.gdx.graphics.g2d.freetype;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

public class FreeTypeFontGenerator {
    public static class FreeTypeFontParameter {
        public int a = 16; // size in pixels
        public String p = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890\"!`?'.,;:()[]{}<>|/@\\^$-%+=#_&~*"; // characters
        public Texture.TextureFilter u = Texture.TextureFilter.Nearest; // minFilter
        public Texture.TextureFilter v = Texture.TextureFilter.Nearest; // magFilter
    }

    private final FileHandle fontFile;

    public FreeTypeFontGenerator(FileHandle fontFile) {
        this.fontFile = fontFile;
    }

    // generateFont
    public BitmapFont a(FreeTypeFontParameter parameter) {
        return new BitmapFont(parameter.a, parameter.p);
    }
}
