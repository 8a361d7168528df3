// Stand-in for libGDX's GlyphLayout: the width and height of a text in a font, line by line.
package com.badlogic.gdx.graphics.g2d;

public class GlyphLayout {
    public float width, height;

    public GlyphLayout(BitmapFont font, CharSequence text) {
        String[] lines = text.toString().split("\n", -1);
        width = 0;
        for (String line : lines) width = Math.max(width, font.lineWidth(line));
        height = font.getCapHeight() + (lines.length - 1) * font.getLineHeight();
    }
}
