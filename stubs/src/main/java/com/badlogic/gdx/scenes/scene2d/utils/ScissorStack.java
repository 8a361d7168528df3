// Stand-in for libGDX's ScissorStack under its real name.
package com.badlogic.gdx.scenes.scene2d.utils;

public class ScissorStack extends i {
    public static void calculateScissors(com.badlogic.gdx.graphics.Camera camera, float viewportX, float viewportY,
            float viewportWidth, float viewportHeight, com.badlogic.gdx.math.Matrix4 batchTransform,
            com.badlogic.gdx.math.Rectangle area, com.badlogic.gdx.math.Rectangle scissor) {
        a(camera, viewportX, viewportY, viewportWidth, viewportHeight, batchTransform, area, scissor);
    }
}
