// Stand-in for libGDX's BitmapFont: measures text from its pixel size; draws nothing.
package com.badlogic.gdx.graphics.g2d;

public class BitmapFont {
    private final int size;
    private final String characters;
    private boolean integerPositions = true;

    public BitmapFont(int size, String characters) {
        this.size = size;
        this.characters = characters;
    }

    // setUseIntegerPositions
    public void a(boolean use) { integerPositions = use; }

    public float getLineHeight() { return size * 1.2f; }

    public float getCapHeight() { return size * 0.72f; }

    // Width of one line: a fixed advance per character, wider for capitals and digits, narrower
    // for thin letters and spaces. Characters the font was not made with measure as a space.
    public float lineWidth(CharSequence line) {
        float width = 0;
        for (int i = 0; i < line.length(); i++) {
            char c = line.charAt(i);
            float advance;
            if (c == ' ' || (characters != null && characters.indexOf(c) < 0)) advance = 0.32f;
            else if ("iIl.,:;'!|".indexOf(c) >= 0) advance = 0.3f;
            else if (Character.isUpperCase(c) || Character.isDigit(c) || c == 'm' || c == 'w') advance = 0.68f;
            else advance = 0.56f;
            width += advance * size;
        }
        return width;
    }
}
