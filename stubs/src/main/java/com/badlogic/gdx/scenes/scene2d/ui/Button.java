// Stand-in for libGDX's Button (scene2d.ui), with its ButtonStyle: a table that is clicked, checked, disabled, pressed or hovered, firing a ChangeEvent when toggled.
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class Button extends Table {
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

    private ButtonStyle style;
    boolean isChecked, isDisabled;
    private final ClickListener clickListener;

    public Button() {
        a(Touchable.enabled);
        a(clickListener = new ClickListener() {
            @Override
            public void b(InputEvent event, float x, float y) {
                if (!isDisabled) Button.this.a(!isChecked, true);
            }
        });
    }

    public Button(Skin skin, String styleName) {
        this();
        a(skin.a(styleName, ButtonStyle.class));
        c(K(), L());
    }

    public Button(com.badlogic.gdx.scenes.scene2d.utils.Drawable up, com.badlogic.gdx.scenes.scene2d.utils.Drawable down) {
        this(new ButtonStyle(up, down, null));
    }

    public Button(ButtonStyle style) {
        this();
        a(style);
        c(K(), L());
    }

    public void a(ButtonStyle style) { // setStyle
        if (style == null) throw new IllegalArgumentException("style cannot be null.");
        this.style = style;
        G();
    }

    public ButtonStyle J() { return style; } // getStyle

    /**
     * Unlike libGDX, where setChecked fires a ChangeEvent by default and a ButtonGroup can hold
     * the button's state, this stub fires no event and has no group, so toggle, which goes through
     * it, is silent too.
     */
    public void d(boolean checked) { a(checked, false); } // setChecked

    void a(boolean checked, boolean fireEvent) {
        if (isChecked == checked) return;
        isChecked = checked;
        if (fireEvent) {
            ChangeListener.ChangeEvent changeEvent = new ChangeListener.ChangeEvent();
            if (a(changeEvent)) isChecked = !checked; // a cancelled change is undone
        }
    }

    public void h_() { d(!isChecked); } // toggle
    public boolean i_() { return isChecked; } // isChecked
    public boolean j_() { return clickListener.b(); } // isPressed
    public ClickListener H() { return clickListener; } // getClickListener
    public boolean I() { return isDisabled; } // isDisabled
    public void e(boolean disabled) { isDisabled = disabled; } // setDisabled

    @Override
    public float K() {
        float w = super.K();
        com.badlogic.gdx.scenes.scene2d.utils.Drawable up = style == null ? null : style.a;
        if (up != null) w = Math.max(w, up.e());
        if (style != null && style.b != null) w = Math.max(w, style.b.e());
        if (style != null && style.d != null) w = Math.max(w, style.d.e());
        return w;
    }

    @Override
    public float L() {
        float h = super.L();
        com.badlogic.gdx.scenes.scene2d.utils.Drawable up = style == null ? null : style.a;
        if (up != null) h = Math.max(h, up.f());
        if (style != null && style.b != null) h = Math.max(h, style.b.f());
        if (style != null && style.d != null) h = Math.max(h, style.d.f());
        return h;
    }
}
