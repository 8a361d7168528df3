// Stand-in for libGDX's TextButton (scene2d.ui), with its TextButtonStyle: a button holding a label in its style's font.
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

public class TextButton extends Button {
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

    private final Label label;
    private TextButtonStyle style;

    public TextButton(String text, Skin skin, String styleName) {
        this(text, skin.a(styleName, TextButtonStyle.class));
    }

    public TextButton(String text, TextButtonStyle style) {
        super(style);
        this.style = style;
        Label.LabelStyle labelStyle = new Label.LabelStyle(style.m, style.n);
        label = new Label(text, labelStyle);
        d(label).g().b();
        c(K(), L());
    }

    public Label aa() { return label; } // getLabel

    @Override
    public void a(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {
        // The colours p and r are never chosen here, so hover and checked-hover font colours have
        // no effect, unlike libGDX, which uses them while the pointer is over the button.
        Color fontColor = I() && style.s != null ? style.s
            : j_() && style.o != null ? style.o
            : i_() && style.q != null ? style.q
            : style.n;
        if (fontColor != null) label.style.b = fontColor;
        super.a(batch, parentAlpha);
    }
}
