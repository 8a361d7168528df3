/*
 * Dialog of a cloud image, a message label and an OK button; it is built with a(false) and show()
 * passes true, while the OK listener plays the click sound and calls a(false) on the dialog. n
 * derives every child's values from k() and l().
 */
package com.almelin.freebeez.widgets;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.o;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Scaling;
import com.almelin.freebeez.GameAssets;
import com.almelin.freebeez.Sounds;

public class TutorialDialog extends o {

    private com.badlogic.gdx.scenes.scene2d.ui.Image cloudImage;
    public Label messageLabel;
    public LabelledImageButton okButton;

    private float prevWidth;
    private float prevHeight;
    private final float fadeSpeed = 0.3f;


    public TutorialDialog(String message, String labelStyle) {
        cloudImage = new com.badlogic.gdx.scenes.scene2d.ui.Image( GameAssets.skin.g("tutorial/lev4CloudA"), Scaling.fillY);
        messageLabel = new Label(message, GameAssets.skin, labelStyle);
        messageLabel.c(true);

        okButton = new LabelledImageButton("OK", "fontMedium", "black");

        okButton.a(new ClickListener(){
            @Override
            public void b(InputEvent event, float x, float y) {
                Sounds.SoundEnum.BUTTON_CLICK.playFull();
                TutorialDialog.this.a(false);
            }
        });

        b(cloudImage);
        b(messageLabel);
        b(okButton);

        a(false);
    }

    @Override
    protected void n() {
        prevWidth = k();
        prevHeight = l();

        messageLabel.d(prevHeight * 0.9f);
        // x() runs after d and before the two L() reads below, so both reads see whatever state it
        // leaves.
        messageLabel.x();
        messageLabel.e(messageLabel.L());
        // The cloud's second value is the larger of 1.9 × L() and 0.7 × l(): l() 400 with L() 100
        // gives max(190, 280) = 280.
        cloudImage.c(prevWidth, Math.max(messageLabel.L() * 1.9f, prevHeight * 0.7f));

        cloudImage.a(
            (prevWidth - cloudImage.k())/2,
            (prevHeight - cloudImage.l()) * 0.45f
        );
        messageLabel.a(
            (float) Math.round((prevWidth - messageLabel.K())* 0.5f),
            (float) Math.round((prevHeight - messageLabel.L())/2)

        );


        // Offsets of 0.60 of cloudImage.k() and 0.08 of cloudImage.l() from its i() and j(),
        // rounded: with i() 0 and k() 500 the x is 300.
        okButton.a(
                Math.round(cloudImage.i() + cloudImage.k() * 0.60f),
                Math.round(cloudImage.j() + cloudImage.l() * 0.08f)
        );
    }


    public void show() {
        a(true);
    }
}
