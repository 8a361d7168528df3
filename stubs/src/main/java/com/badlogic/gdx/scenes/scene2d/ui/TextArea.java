// Stand-in for libGDX's TextArea (scene2d.ui): a text field that also takes new lines.
package com.badlogic.gdx.scenes.scene2d.ui;

public class TextArea extends TextField {
    public TextArea(String text, TextFieldStyle style) { super(text, style); }

    @Override
    boolean multiline() { return true; }
}
