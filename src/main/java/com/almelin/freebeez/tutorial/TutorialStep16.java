/*
 * On entering, highlights piece 0, shows a range arrow from slot [5][5] to slot [8][8], and fills
 * both controller hints: leftHint for slot [1][0] with argument 3, and rightHint for slot [1][6]
 * with argument 0.
 */
package com.almelin.freebeez.tutorial;

import com.almelin.freebeez.Slot;

class TutorialStep16
        extends TutorialController.TutorialStep {
    final TutorialController controller;


    TutorialStep16(TutorialController controller, int newArrowState, boolean lockMovement, int requiredRotations) {
        controller.super(newArrowState, lockMovement, requiredRotations);
        this.controller = controller;
    }


    @Override
    void onEnter() {
        controller.highlightPiece(0, true);
        controller.showRangeArrow(Slot.grid[5][5], Slot.grid[8][8]);
        // Each hint is built from its slot's position.d and position.e values and replaces
        // whatever the controller field held before.
        controller.leftHint = controller.createRotationArrow(Slot.grid[1][0].position.d, Slot.grid[1][0].position.e, 3);
        controller.rightHint = controller.createRotationArrow(Slot.grid[1][6].position.d, Slot.grid[1][6].position.e, 0);
    }
}
