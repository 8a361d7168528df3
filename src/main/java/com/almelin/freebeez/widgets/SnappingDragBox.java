/*
 * Extension of g that picks snap targets per axis from snapXs and snapYs. For each axis a target
 * is chosen as the entry nearest S() or T(), snapping stays set until the value comes within
 * snapTolerance (0.01) of snappedX or snappedY, and settled then blocks a new pick until the value
 * leaves that band. Any call where aa() is true clears both snapping flags. The arrays must be set
 * before a pick is made.
 */
package com.almelin.freebeez.widgets;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.g;

public class SnappingDragBox extends g {
    private float[] snapXs;
    private float[] snapYs;
    private float snappedX;
    private float snappedY;
    private boolean xSettled;
    private boolean ySettled;
    private final float snapTolerance = 0.01f;
    float snapRange;
    boolean snapsX;
    boolean snapsY;
    public boolean requireCentered;
    private boolean xSnapping;
    private boolean ySnapping;

    public SnappingDragBox(Actor dragActor, boolean snapsX, boolean snapsY, boolean requireCentered) {
        super(dragActor);
        snapRange = 10f;

        this.snapsX = snapsX;
        this.snapsY = snapsY;
        this.requireCentered = requireCentered;

        xSnapping = false;
        ySnapping = false;
    }

    // once dragging stops, scrolls to the nearest configured snap position
    @Override
    public void a(float delta) {
        super.a(delta);
        // Only used when requireCentered is set: with snapRange 10, ab() and ac() must both lie
        // strictly between -10 and 10.
        boolean centeredX = (Math.abs(ab()) < snapRange);
        boolean centeredY = (Math.abs(ac()) < snapRange);
        boolean centered = (centeredX && centeredY);

        if (aa()) {
            xSnapping = false;
            ySnapping = false;
        }

        if (
            S() < snappedX - snapTolerance
            ||
            S() > snappedX + snapTolerance
        ) {
            xSettled = false;
        }
        else {
            // Settled is set only while snapping, so a value that already equals the default
            // snappedX of 0 does not count as settled until a target has been picked.
            if (xSnapping) xSettled = true;
        }

        if (xSnapping && xSettled) {
            xSnapping = false;
        }

        if (
            T() < snappedY - snapTolerance
            ||
            T() > snappedY + snapTolerance
        ) {
            ySettled = false;
        }
        else {
            if (ySnapping) ySettled = true;
        }

        if (ySnapping && ySettled) {
            ySnapping = false;
        }


        if (
            !aa() && (!requireCentered || centered)
        ) {

            boolean isSnapped = false;

            // p, q and the extra super.a(10.0f) run before the nearest entry is chosen, so S() is
            // read after them.
            if (snapsX && !xSnapping && !xSettled) {
                p(0f);
                q(0f);
                super.a(10.0f);
                float minDist = 10e6f;
                int bestFitSnapX = 0;
                // Strict < keeps the earliest of equally near entries: S() 47 with {0, 40, 80}
                // gives distances 47, 7, 33 and picks 40; an empty array fails on the snapXs[0]
                // lookup.
                for (int i = 0; i < snapXs.length; i++) {
                    if (Math.abs(this.S() - snapXs[i]) < minDist) {
                        minDist = Math.abs(this.S() - snapXs[i]);
                        bestFitSnapX = i;
                    }
                }

                h(snappedX = snapXs[bestFitSnapX]);
                isSnapped = true;
                xSnapping = true;
            }

            if (snapsY && !ySnapping && !ySettled) {
                // isSnapped keeps p, q and super.a(10.0f) from running twice when both axes pick a
                // target in one call.
                if (!isSnapped) {
                    p(0f);
                    q(0f);
                    super.a(10.0f);
                }
                float minDist = 10e6f;
                int bestFitSnapY = 0;
                for (int i=0; i < snapYs.length; i++) {
                    if (Math.abs(this.T() - snapYs[i]) < minDist) {
                        minDist = Math.abs(this.T() - snapYs[i]);
                        bestFitSnapY = i;
                    }
                }
                i(snappedY = snapYs[bestFitSnapY]);
                ySnapping = true;
            }


        }

    }

    public void setSnapXs(float[] snapXs) {
        this.snapXs = snapXs;
    }

    public void setSnapYs(float[] snapYs) {
        this.snapYs = snapYs;
    }

    public void centerInBounds(float boundsWidth, float boundsHeight, float labelLocalWidth, float labelLocalHeight) {
        // scroll so the given area sits in the middle of the visible region, clamped to the scroll limits
        com.badlogic.gdx.scenes.scene2d.utils.Drawable background = O().a;
        // A null background counts as zero padding on every side.
        float bgLeft = (background != null ? background.a() : 0f);
        float bgRight = (background != null ? background.b(): 0f);
        float bgTop = (background != null ? background.c() : 0f);
        float bgBottom = (background != null ? background.d() : 0f);
        float lostBorderWidth = k() - bgLeft - bgRight;
        float lostBorderHeight = l() - bgTop - bgBottom;

        // k() 300 with 10 padding per side gives lostBorderWidth 280; boundsWidth 500 and
        // labelLocalWidth 40 give 500 - 140 + 20 = 380 before the limits 0 and Y().
        h(

            com.badlogic.gdx.math.MathUtils.a(
                boundsWidth - lostBorderWidth/2 + labelLocalWidth/2,
                0f,
                Y()
            )
        );

        // The vertical value starts at Z() less boundsHeight, adds half the lost height and takes
        // off half of labelLocalHeight.
        i(

            com.badlogic.gdx.math.MathUtils.a(
                lostBorderHeight/2 + (Z() - boundsHeight) - labelLocalHeight/2,
                0f,
                Z()
            )
        );

    }


}
