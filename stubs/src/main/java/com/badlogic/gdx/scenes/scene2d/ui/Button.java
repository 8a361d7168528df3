// Stand-in for libGDX's Button under its real name, with its ButtonStyle.
package com.badlogic.gdx.scenes.scene2d.ui;

public class Button extends a {
    // ButtonStyle: up, down, over, checked, checkedOver, disabled drawables and the pressed/unpressed/checked offsets.
    public static class ButtonStyle {
        public com.badlogic.gdx.scenes.scene2d.utils.Drawable a, b, c, d, e, f;
        public float g, h, i, j, k, l;

        public ButtonStyle() {}

        public ButtonStyle(com.badlogic.gdx.scenes.scene2d.utils.Drawable up, com.badlogic.gdx.scenes.scene2d.utils.Drawable down,
                com.badlogic.gdx.scenes.scene2d.utils.Drawable checked) {
            a = up;
            b = down;
            d = checked;
        }

        public ButtonStyle(ButtonStyle s) {
            a = s.a; b = s.b; c = s.c; d = s.d; e = s.e; f = s.f;
            g = s.g; h = s.h; i = s.i; j = s.j; k = s.k; l = s.l;
        }
    }

    public Button() {}
    public Button(h skin, String styleName) { super(skin, styleName); }
    public Button(ButtonStyle style) { super(style); }
}
