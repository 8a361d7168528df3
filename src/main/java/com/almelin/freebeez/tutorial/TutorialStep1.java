/*
 * On entering, highlights piece 0, shows a range arrow from slot [0][3] to slot [2][5], and stores
 * a rotation arrow for slot [7][4] with argument 2 in controller.leftHint.
 */
package com.almelin.freebeez.tutorial;

import com.almelin.freebeez.Slot;

class TutorialStep1
        extends TutorialController.TutorialStep {
    final TutorialController controller;


    TutorialStep1(TutorialController controller, int newArrowState, boolean lockMovement, int requiredRotations) {
        // The qualified super call makes controller the enclosing instance of the inner
        // TutorialStep; the field keeps it for onEnter.
        controller.super(newArrowState, lockMovement, requiredRotations);
        this.controller = controller;
    }


    @Override
    void onEnter() {
        controller.highlightPiece(0, true);
        controller.showRangeArrow(Slot.grid[0][3], Slot.grid[2][5]);
        controller.leftHint = controller.createRotationArrow(Slot.grid[7][4].position.d, Slot.grid[7][4].position.e, 2);
    }
}
