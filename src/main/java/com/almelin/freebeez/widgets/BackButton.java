/*
 * Back button on TriStateButton: the backButton up name serves the default and pressed images, the
 * down name the checked one, and l forwards to setBoundsScaled.
 */
package com.almelin.freebeez.widgets;

public class BackButton extends TriStateButton {
    public BackButton() {
        super("skin/backButton.up", "skin/backButton.down");
    }

    public void l(float screenHeight) { setBoundsScaled(screenHeight); }

    public void setBoundsScaled(float screenHeight) {

        // With screenHeight 800 this passes 40, 0, 120 × getAspectRatio() and 120.
        this.a(
                screenHeight * 0.05f,
                0,
                screenHeight * 0.15f * this.getAspectRatio(),
                screenHeight * 0.15f
        );
    }
}
