// Stand-in for libGDX's TextField (scene2d.ui): one line of typed text; a touch gives it keyboard focus, typed characters go to its listener.
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public class TextField extends Widget {
    // TextFieldStyle: font, font colours (normal, focused, disabled), backgrounds (normal, focused, disabled), cursor, selection, message font and colour.
    public static class TextFieldStyle {
        public BitmapFont a;
        public Color b, c, d;
        public Drawable e, f, g, h, i;
        public BitmapFont j;
        public Color k;

        public TextFieldStyle() {}

        public TextFieldStyle(BitmapFont font, Color fontColor, Drawable cursor, Drawable selection, Drawable background) {
            a = font;
            b = fontColor;
            h = cursor;
            i = selection;
            e = background;
        }
    }

    public interface TextFieldListener {
        void a(TextField textField, char c); // keyTyped
    }

    private final StringBuilder text = new StringBuilder();
    private String messageText;
    private final TextFieldStyle style;
    private TextFieldListener listener;

    public TextField(String text, TextFieldStyle style) {
        this.style = style;
        if (text != null) this.text.append(text);
        a(new InputListener() {
            @Override
            public boolean a(InputEvent event, float x, float y, int pointer, int button) {
                if (e() != null) e().d(TextField.this);
                return true;
            }

            @Override
            public boolean a(InputEvent event, char character) {
                if (e() == null || e().r() != TextField.this) return false;
                // Editing happens only at the end of the text here: backspace drops the last
                // character and others are appended, with no cursor or selection, unlike libGDX,
                // which edits at the cursor position and replaces any selection.
                if (character == '\b') {
                    if (TextField.this.text.length() > 0) TextField.this.text.setLength(TextField.this.text.length() - 1);
                } else if (character >= ' ' || character == '\n' && multiline()) {
                    TextField.this.text.append(character);
                } else {
                    return false;
                }
                if (listener != null) listener.a(TextField.this, character);
                return true;
            }
        });
        c(K(), L());
    }

    boolean multiline() { return false; }

    public String Q() { return text.toString(); } // getText
    public void a(String messageText) { this.messageText = messageText; } // setMessageText
    public TextFieldStyle J() { return style; } // getStyle
    public void a(TextFieldListener listener) { this.listener = listener; } // setTextFieldListener

    @Override
    public float K() { return 150; }

    @Override
    public float L() {
        float h = new GlyphLayout(style.a, "Ag").height * 1.5f;
        if (style.e != null) h = Math.max(h, style.e.f());
        return h;
    }
}
