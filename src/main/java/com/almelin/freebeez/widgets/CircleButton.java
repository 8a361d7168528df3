/*
 * A Button holding two stacked images, one shown per draw: the locked image when j_() is true and
 * I() is false, the normal one otherwise. setOffset stores the offset fractions and a divisor,
 * then calls G(). D gives both images the same bounds, derived from the normal image's drawable
 * ratio and the offsets. Hit testing accepts only points inside a circle around the button's
 * midpoint.
 */
package com.almelin.freebeez.widgets;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.almelin.freebeez.GameAssets;

public class CircleButton extends com.badlogic.gdx.scenes.scene2d.ui.Button {


    Image normalImage;
    Image lockedImage;
    float offsetX,offsetY,scale;

    public CircleButton(Skin style, String text, String normalBg,String lockedBg){
        super(style,text);

        normalImage = new Image(GameAssets.skin.g(normalBg));
        lockedImage = new Image(GameAssets.skin.g(lockedBg));

        b(normalImage);
        b(lockedImage);
    }

    /**
     * D divides l() by scale, so setOffset should be called with a nonzero defaultValue before D
     * runs; the field starts at 0.
     */
    public void setOffset(float xOffset, float yOffset, float defaultValue){

        offsetX = xOffset;
        offsetY = yOffset;

        this.scale = defaultValue;

        G();
    }

    @Override
    public void D() {
        super.D();

        // Example: l() of 200 and scale 2 give hWidth 100; with the drawable's f() at 50 and e()
        // at 80, hScale is 2 and vWidth 160, which keeps the drawable's e() to f() ratio.
        float hWidth = l()/scale;
        float hScale = hWidth/normalImage.y().f();
        float vWidth = hScale*normalImage.y().e();

        // The offsets are measured in units of the image's own size from the midpoint, e.g.
        // offsetX 0.5 moves the image's corner half of vWidth below the midpoint's x.
        float x = k()/2.0f - offsetX * vWidth;
        float y = l()/2.0f - offsetY*hWidth;


        normalImage.a(x,  y, vWidth, hWidth);
        lockedImage.a(x,  y, vWidth, hWidth);
    }


    @Override
    public void a(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {
        // Visibility is chosen again on every draw, so it follows the current state.
        if(j_() && !I()){
            normalImage.a(false);
            lockedImage.a(true);
        }else{
            normalImage.a(true);
            lockedImage.a(false);
        }
        super.a(batch, parentAlpha);
    }

    @Override
    public Actor a(float x, float y, boolean touchable) {
        // A touchable query returns null unless g() is Touchable.enabled.
        if (touchable && g() != Touchable.enabled) return null;

        // Only points inside the circle centred in the button, with half its height as radius, hit it
        float xR = x - k() / 2f;
        float yR = y - l() / 2f;
        float radius = l() / 2f;

        // Comparing squared distances avoids a square root; with l() at 100 the radius is 50, and
        // a point 30 and 40 from the centre lies exactly at 50 and still hits.
        if (xR *xR +yR*yR > radius*radius) {
            return null;
        }

        return this;
    }
}
