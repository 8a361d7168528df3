// Stand-in for libGDX's TextButton (scene2d.ui) under its short name: a button holding a label in its style's font.
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.graphics.Color;

public class k extends Button {
    private final Label label;
    private TextButton.TextButtonStyle style;

    public k(String text, h skin, String styleName) {
        this(text, skin.a(styleName, TextButton.TextButtonStyle.class));
    }

    public k(String text, TextButton.TextButtonStyle style) {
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
        Color fontColor = I() && style.s != null ? style.s
            : j_() && style.o != null ? style.o
            : i_() && style.q != null ? style.q
            : style.n;
        if (fontColor != null) label.style.b = fontColor;
        super.a(batch, parentAlpha);
    }
}
