// Stand-in for libGDX's Label under its real name.
package com.badlogic.gdx.scenes.scene2d.ui;

public class Label extends f {
    public static class LabelStyle extends f.a {
        public LabelStyle() {}
        public LabelStyle(com.badlogic.gdx.graphics.g2d.BitmapFont font, com.badlogic.gdx.graphics.Color fontColor) { super(font, fontColor); }
    }

    public Label(CharSequence text, h skin) { super(text, skin); }
    public Label(CharSequence text, h skin, String styleName) { super(text, skin, styleName); }
    public Label(CharSequence text, h skin, String fontName, String colorName) { super(text, skin, fontName, colorName); }
    public Label(CharSequence text, f.a style) { super(text, style); }
}
