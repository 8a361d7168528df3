// Stand-in for libGDX's Label (scene2d.ui): text in a style's font, sized from the font's measure of it.
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;

public class Label extends Widget {
    // Stand-in for LabelStyle: font, font colour, background.
    public static class LabelStyle {
        public BitmapFont a;
        public Color b;
        public com.badlogic.gdx.scenes.scene2d.utils.Drawable c;

        public LabelStyle() {}
        public LabelStyle(BitmapFont font, Color fontColor) { this.a = font; this.b = fontColor; }
        public LabelStyle(LabelStyle style) { a = style.a; b = style.b == null ? null : new Color(style.b); c = style.c; }
    }

    LabelStyle style;
    private final StringBuilder text = new StringBuilder();
    private float fontScaleX = 1, fontScaleY = 1;
    private boolean wrap;
    private float prefWidth, prefHeight;
    private boolean prefSizeInvalid = true;

    public Label(CharSequence text, Skin skin) { this(text, skin.a("default", LabelStyle.class)); }
    public Label(CharSequence text, Skin skin, String styleName) { this(text, skin.a(styleName, LabelStyle.class)); }

    public Label(CharSequence text, Skin skin, String fontName, String colorName) {
        this(text, new LabelStyle(skin.a(fontName, BitmapFont.class), skin.a(colorName, Color.class)));
    }

    public Label(CharSequence text, LabelStyle style) {
        if (text != null) this.text.append(text);
        a(style);
        c(K(), L());
    }

    public void a(LabelStyle style) { // setStyle
        if (style == null || style.a == null) throw new IllegalArgumentException("Missing LabelStyle font.");
        this.style = style;
        G();
    }

    public void a(CharSequence newText) { // setText
        if (newText == null) newText = "";
        if (text.toString().contentEquals(newText)) return;
        text.setLength(0);
        text.append(newText);
        G();
    }

    public StringBuilder z() { return text; } // getText

    @Override
    public void x() { prefSizeInvalid = true; super.x(); }

    public void c(boolean wrap) { this.wrap = wrap; G(); } // setWrap

    private void computePrefSize() {
        prefSizeInvalid = false;
        // libGDX lets GlyphLayout wrap the text to the width; this stub breaks lines itself, only
        // at single spaces and only once the width is above zero, and keeps a word wider than the
        // width whole on its own line.
        GlyphLayout layout = new GlyphLayout(style.a, wrap && k() > 0 ? wrapped(k()) : text);
        prefWidth = layout.width * fontScaleX;
        prefHeight = layout.height * fontScaleY;
        // libGDX adds the background's side sizes around the text before comparing with its
        // minimum size; here the text size is only raised to that minimum.
        if (style.c != null) {
            prefWidth = Math.max(prefWidth, style.c.e());
            prefHeight = Math.max(prefHeight, style.c.f());
        }
    }

    // The text with line breaks where a word would pass the width.
    private String wrapped(float width) {
        StringBuilder out = new StringBuilder();
        for (String line : text.toString().split("\n", -1)) {
            if (out.length() > 0) out.append('\n');
            String current = "";
            for (String word : line.split(" ")) {
                String next = current.isEmpty() ? word : current + " " + word;
                if (!current.isEmpty() && style.a.lineWidth(next) * fontScaleX > width) {
                    out.append(current).append('\n');
                    current = word;
                } else {
                    current = next;
                }
            }
            out.append(current);
        }
        return out.toString();
    }

    @Override
    public float K() {
        if (wrap) return 0;
        if (prefSizeInvalid) computePrefSize();
        return prefWidth;
    }

    @Override
    public float L() {
        if (prefSizeInvalid) computePrefSize();
        return prefHeight;
    }


    public void h(float scale) { f(scale, scale); } // setFontScale
    public void f(float scaleX, float scaleY) { fontScaleX = scaleX; fontScaleY = scaleY; G(); }
    public float B() { return fontScaleX; }
    public float C() { return fontScaleY; }
}
