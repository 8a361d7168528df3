/*
 * Lays out one slot per escape in a grid, each slot a stack holding an outline image under a
 * filled bee image. The constructor picks the column count from the escape count and hasOrange,
 * builds the two image arrays in step, and ends with setCount(0). Later setCount calls walk the
 * same arrays, so the number of slots is fixed once the object is built.
 */
package com.almelin.freebeez.widgets;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.almelin.freebeez.GameAssets;

public class EscapeCounter extends Table {

    Image[] filledImages;
    Image[] emptyImages;

    public EscapeCounter(int numEscapes, float width, boolean hasOrange) {

        int numColumns;
        // Only counts 4 to 7 get their own column counts, and hasOrange adds a column for 5 and 7
        // only; any other count, including 0 or more than 7, falls to 4 columns.
        switch (numEscapes) {
            case 6:
                numColumns = 3;
                break;
            case 7:
                if (hasOrange) {
                    numColumns = 4;
                } else {
                    numColumns = 3;
                }
                break;
            case 4:
                numColumns = 2;
                break;
            case 5:
                if (hasOrange) {
                    numColumns = 3;
                } else {
                    numColumns = 2;
                }
                break;
            default:
                numColumns = 4;
        }
        // Both arrays share the escape count as their length, and a negative count throws
        // NegativeArraySizeException here.
        filledImages = new Image[numEscapes];
        emptyImages = new Image[numEscapes];

        for (int i = 0; i < numEscapes; i++) {

            //make the image
            filledImages[i] = new Image(GameAssets.beeHUDRegion);
            filledImages[i].setScaling(Scaling.fillX);
            emptyImages[i] = new Image(GameAssets.beeHUDOutlineRegion);
            emptyImages[i].setScaling(Scaling.fillX);

            //make the stack, the filled image on top of the empty one
            com.badlogic.gdx.scenes.scene2d.ui.i stack = new com.badlogic.gdx.scenes.scene2d.ui.i();
            stack.d(emptyImages[i]);
            stack.d(filledImages[i]);

            //add the cell
            d(stack).b(width).c(filledImages[0].y().f() * width / filledImages[0].y().e());


            //make a new row every numColumns cells
            if ((i + 1) % numColumns == 0) {
                // With 7 escapes and no orange there are 3 columns, so P() runs after cells 3 and
                // 6 and the last group holds 1 cell. The cell just added gets width and width ×
                // f()/e() from the first filled image's y(), so every cell uses one ratio; e.g. a
                // ratio of 0.5 and width 40 give 20.
                P();
            }
        }

        // Every slot starts in the else branch of setCount.
        setCount(0);

    }

    /**
     * Slots with an index below numEscapes get a(true) on the filled image and a(false) on the
     * outline, and the rest get the opposite; e.g. setCount(2) on 5 slots picks indices 0 and 1.
     * Values above the slot count pick all slots, and zero or negative values pick none.
     */
    public void setCount(int numEscapes) {
        for (int i = 0; i < filledImages.length; i++) {
            if (numEscapes > i) {
                filledImages[i].a(true);
                emptyImages[i].a(false);
            } else {
                filledImages[i].a(false);
                emptyImages[i].a(true);
            }
        }
    }

}
