/*
 * Button styled offsetStyle that stacks default, checked and pressed Images from skin names and,
 * in its batch override, passes true to exactly one of them before calling super. The two-argument
 * constructor reuses the default name for the pressed image.
 */
package com.almelin.freebeez.widgets;

import com.badlogic.gdx.utils.Scaling;
import com.almelin.freebeez.GameAssets;

public class TriStateButton extends com.badlogic.gdx.scenes.scene2d.ui.Button {
    public com.badlogic.gdx.scenes.scene2d.ui.Image defaultImage;
    public com.badlogic.gdx.scenes.scene2d.ui.Image checkedImage;
    public com.badlogic.gdx.scenes.scene2d.ui.Image pressedImage;

    public TriStateButton(String defaultName, String checkedName) {
        this(defaultName, checkedName, defaultName);
    }

    public TriStateButton( String defaultName, String checkedName, String pressedName) {

        super(GameAssets.skin, "offsetStyle");

        defaultImage = new com.badlogic.gdx.scenes.scene2d.ui.Image(
            GameAssets.skin.g(defaultName)
        );
        checkedImage = new com.badlogic.gdx.scenes.scene2d.ui.Image(
            GameAssets.skin.g(checkedName)
        );
        pressedImage = new com.badlogic.gdx.scenes.scene2d.ui.Image(
            GameAssets.skin.g(pressedName)
        );

        defaultImage.a(Scaling.fill);
        checkedImage.a(Scaling.fill);
        pressedImage.a(Scaling.fill);

        b(defaultImage);
        b(checkedImage);
        b(pressedImage);
    }

    /**
     * e() over f() of defaultImage.y(); BackButton multiplies this by a height to get its third
     * value.
     */
    public float getAspectRatio() {
        return defaultImage.y().e()/defaultImage.y().f();

    }

    @Override
    public void D() {
        super.D();

        defaultImage.c(k(), l());
        checkedImage.c(k(),l());
        if (pressedImage != null) pressedImage.c(k(), l());

    }

    @Override
    public void a(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {

        // I() is tested before j_(), so when both are true the pressed image wins over the checked
        // one.
        if (I()) {
            defaultImage.a(false);
            checkedImage.a(false);
            pressedImage.a(true);
        }
        else if (j_()) {
            defaultImage.a(false);
            checkedImage.a(true);
            pressedImage.a(false);
        }
        else {
            defaultImage.a(true);
            checkedImage.a(false);
            pressedImage.a(false);
        }

        // The flags are set before super.a, so the choice made here applies within this same call.
        super.a(batch, parentAlpha);
    }


}
