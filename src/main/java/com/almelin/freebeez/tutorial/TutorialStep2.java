/*
 * On entering, this step only asks the controller for a line arrow at slot [6][7] with argument 1.
 */
package com.almelin.freebeez.tutorial;

import com.almelin.freebeez.Slot;

class TutorialStep2
        extends TutorialController.TutorialStep {
    final TutorialController controller;


    TutorialStep2(TutorialController controller, int newArrowState, boolean lockMovement, int requiredRotations) {
        // The qualified super call binds controller as the outer TutorialController instance, and
        // the field keeps it for onEnter.
        controller.super(newArrowState, lockMovement, requiredRotations);
        this.controller = controller;
    }


    @Override
    void onEnter() {
        controller.showLineArrow(Slot.grid[6][7], 1);
    }
}
