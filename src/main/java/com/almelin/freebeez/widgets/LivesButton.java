/*
 * Shows the lives count over a partly filled bar on an image button that cannot be touched. Each
 * call to a(float) refreshes the count label and the fill portion from LivesTimer, and D aligns
 * the fill image with activeImage and places the label from its own size.
 */
package com.almelin.freebeez.widgets;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.almelin.freebeez.GameAssets;
import com.almelin.freebeez.LivesTimer;

public class LivesButton extends com.almelin.freebeez.widgets.SwitchImageButton {
    /**
     * Pixel size of the button art. barHeight turns the y positions 24, 98 and 173 into fractions
     * for setOffsets.
     */
    private final float barWidth = 200;
    private final float barHeight = 181;
    /**
     * A fill fraction is mapped into fillStart to fillStart + fillRange, about 0.18 to 0.91 of the
     * image.
     */
    private final float fillStart = 0.18232045f;
    private final float fillRange = 0.7237569f;

    ImagePartial fillImage;
    com.badlogic.gdx.scenes.scene2d.ui.Label countLabel;
    
    public LivesButton(com.badlogic.gdx.graphics.Camera camera) {
        super(GameAssets.skin, "offsetStyle", "skin/livesButton.up", "skin/livesButton.up");

        // relative layout of the button's parts within the image frame
        setOffsets(0.03f, 0.245f, 0.675f, 0.89f, 24f / barHeight, 98f / barHeight, 173f / barHeight);

        a(Touchable.disabled);

        this.fillImage = new ImagePartial(GameAssets.skin.c("skin/livesButton.fill"), camera);
        b(this.fillImage);

        countLabel = new com.badlogic.gdx.scenes.scene2d.ui.Label(Integer.toString(LivesTimer.getLives()),
			GameAssets.skin, "whiteMedium");

        b(countLabel);
    }

    @Override
    public void D () {
        super.D();

        fillImage.a(activeImage.i(), activeImage.j(), activeImage.k(), activeImage.l());

        countLabel.a(k() / 2 - countLabel.K() / 2, l() / 2 - countLabel.l() / 2);
    }

    @Override
    public void a (float delta) {
        super.a(delta);

        // update text
        countLabel.a(Integer.toString(LivesTimer.getLives()));

        // update bar fill
        float fill = LivesTimer.getFillFraction();

        // A fill of 0.5 gives 0.5 × 0.7237569 + 0.18232045 ≈ 0.544. A fill of 1 or more uses the
        // full portion of 1, not the 0.906 the formula would reach.
        if (fill < 1) {
            // partial ver
            fillImage.setPortion(fill * fillRange + fillStart, ImagePartial.PortionType.BOTTOM_TO_TOP);
        }
        else {
            // full fill
            fillImage.setPortion(1, ImagePartial.PortionType.BOTTOM_TO_TOP);
        }
    }
}
