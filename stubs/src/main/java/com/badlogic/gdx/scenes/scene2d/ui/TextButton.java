// Stand-in for libGDX's TextButton under its real name, with its TextButtonStyle.
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

public class TextButton extends k {
    // TextButtonStyle: the button's drawables plus font (m) and the font colours: normal, down, over, checked, checked-over, disabled.
    public static class TextButtonStyle extends Button.ButtonStyle {
        public BitmapFont m;
        public Color n, o, p, q, r, s;

        public TextButtonStyle() {}

        public TextButtonStyle(com.badlogic.gdx.scenes.scene2d.utils.Drawable up, com.badlogic.gdx.scenes.scene2d.utils.Drawable down,
                com.badlogic.gdx.scenes.scene2d.utils.Drawable checked, BitmapFont font) {
            super(up, down, checked);
            m = font;
        }

        public TextButtonStyle(TextButtonStyle s) {
            super(s);
            m = s.m; n = s.n; o = s.o; p = s.p; q = s.q; r = s.r; this.s = s.s;
        }
    }

    public TextButton(String text, h skin, String styleName) { super(text, skin, styleName); }
    public TextButton(String text, TextButtonStyle style) { super(text, style); }
}
