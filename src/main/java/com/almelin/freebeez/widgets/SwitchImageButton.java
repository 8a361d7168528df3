/*
 * A Button that shows one of two skin images and accepts touches only inside a hexagon defined by
 * the clip values given to setOffsets. setOffsets computes scale, which the c override uses to
 * derive the first value from height. D fits both images from the clip values and recomputes the
 * edge lines that the hit method tests. setOffsets must run before the button is sized.
 */
package com.almelin.freebeez.widgets;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.almelin.freebeez.GameAssets;

public class SwitchImageButton extends com.badlogic.gdx.scenes.scene2d.ui.Button {
    /**
     * The clip values come straight from setOffsets; each slope and offset pair is a line y =
     * slope × x + offset that updateClipBounds recomputes on every D.
     */
    private float scale, minBound, maxBound, clipLeft, clipRight, clipBottom,
            clipLeftEnd, clipRightEnd, clipBottomEnd, clipTopEnd,
            lowerLeftSlope, lowerLeftOffset, upperLeftSlope, upperLeftOffset,
            lowerRightSlope, lowerRightOffset, upperRightSlope,
            upperRightOffset;
    public Image activeImage, inactiveImage;

    public SwitchImageButton(Skin skin, String styleName,
                             String activeName, String inactiveName) {
        super(skin, styleName);

        activeImage = new Image(GameAssets.skin.g(activeName));
        inactiveImage = new Image(GameAssets.skin.g(inactiveName));
        b(activeImage);
        b(inactiveImage);
    }

    public void setOffsets(float left, float right,
                        float leftEnd, float rightEnd,
                        float bottom, float bottomEnd, float topEnd) {
        clipLeft = left;
        clipRight = right;
        clipLeftEnd = leftEnd;
        clipRightEnd = rightEnd;
        clipBottom = bottom;
        clipBottomEnd = bottomEnd;
        clipTopEnd = topEnd;
        // Computed as (clipRightEnd − clipLeft) × y().e() divided by (clipTopEnd − clipBottom) ×
        // y().f(); if clipTopEnd equals clipBottom, scale becomes infinite or NaN.
        scale = ((clipRightEnd - clipLeft) * activeImage.y().e()) /
                ((clipTopEnd - clipBottom) * activeImage.y().f());
        G();
    }

    @Override
    public void c(float width, float height) {
        // The width argument is ignored; until setOffsets runs, scale is 0, so the first value
        // passed is 0.
        super.c(height * scale, height);
    }

    public float getScale() {
        return scale;
    }

    @Override
    public void D() {
        super.D();
        // With clipBottom 10, clipTopEnd 60 and l() 100, resizeFactor is 2 and yOff is −20; both
        // images receive identical values.
        float resizeFactor = l() / (clipTopEnd - clipBottom);
        float scaleFactor = (resizeFactor
                / activeImage.y().f()) * activeImage.y().e();
        float xOff = -clipLeft * scaleFactor,
                yOff = -clipBottom * resizeFactor;
        activeImage.a(xOff, yOff, scaleFactor, resizeFactor);
        inactiveImage.a(xOff, yOff, scaleFactor, resizeFactor);
        updateClipBounds();
    }

    // Computes the edge lines of the hexagonal hit area from the clip settings.
    private void updateClipBounds() {
        // right2 is l() × scale; right and right1 are the fractions of it set by clipRight and
        // clipLeftEnd relative to clipRightEnd − clipLeft; bottom is clipBottomEnd's fraction of
        // l().
        float right = (clipRight - clipLeft) / (clipRightEnd - clipLeft) * l() * scale,
                right1 = (clipLeftEnd - clipLeft) / (clipRightEnd - clipLeft) * l() * scale,
                right2 = l() * scale;
        float bottom = (clipBottomEnd - clipBottom) / (clipTopEnd - clipBottom) *
                l(),
                bottom1 = 0,
                bottom2 = l();

        // The left lines meet at (0, bottom) and pass through (right, 0) and (right, l()); the
        // right lines meet at (right2, bottom) and pass through (right1, 0) and (right1, l()).
        // With l() 100, right 30, right1 90, right2 120 and bottom 50, the lower-left line is y =
        // −1.667x + 50.
        lowerLeftSlope = (bottom - bottom1) / (0 - right);
        lowerLeftOffset = -((bottom - bottom1) / (0 - right)) *
                right + bottom1;
        upperLeftSlope = (bottom - bottom2) / (0 - right);
        upperLeftOffset = -((bottom - bottom2) / (0 - right)) *
                right + bottom2;
        upperRightSlope = (bottom2 - bottom) / (right1 - right2);
        upperRightOffset = -((bottom2 - bottom) / (right1 - right2)) *
                right2 + bottom;
        lowerRightSlope = (bottom1 - bottom) / (right1 - right2);
        lowerRightOffset = -((bottom1 - bottom) / (right1 - right2)) *
                right2 + bottom;


        minBound = bottom1;
        maxBound = bottom2;
    }

    @Override
    public void a(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {
        // Before super draws, exactly one image gets a(true): inactiveImage when j_() holds and
        // I() does not, activeImage otherwise.
        if (j_() && !I()) {
            activeImage.a(false);
            inactiveImage.a(true);
        } else {
            activeImage.a(true);
            inactiveImage.a(false);
        }
        super.a(batch, parentAlpha);
    }

    @Override
    public Actor a(float x, float y, boolean touchable) {
        Actor hit = this;
        // A true touchable flag with g() not Touchable.enabled returns null before any geometry.
        // The left lines cross at x = 0 and the right lines at x = right2, so points outside that
        // span also fail. With the numbers above, (10, 50) falls between 33.3 and 66.7 on the left
        // lines and counts as a hit.
        if (touchable && g() != Touchable.enabled) {
            hit = null;
        } else if (y < minBound ||
                y > maxBound ||
                y < (lowerLeftSlope * x + lowerLeftOffset) ||
                y > (upperLeftSlope * x + upperLeftOffset) ||
                y > (upperRightSlope * x + upperRightOffset) ||
                y < (lowerRightSlope * x + lowerRightOffset)) {
            hit = null;
        }
        return hit;
    }
}
