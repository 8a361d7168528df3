/*
 * On entering, this step only calls controller.startDemoLevel and touches no grid slot.
 */
package com.almelin.freebeez.tutorial;

class TutorialStep4
        extends TutorialController.TutorialStep {
    final TutorialController controller;


    TutorialStep4(TutorialController controller, int newArrowState, boolean lockMovement, int requiredRotations) {
        // The qualified super call binds controller as the outer instance for the inherited
        // TutorialStep.
        controller.super(newArrowState, lockMovement, requiredRotations);
        this.controller = controller;
    }


    @Override
    void onEnter() {
        controller.startDemoLevel();
    }
}
