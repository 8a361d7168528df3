// Stand-in for libGDX's ScissorStack (scene2d): computes and stacks clip rectangles (no GL scissor).
package com.badlogic.gdx.scenes.scene2d.utils;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import java.util.ArrayList;

public class ScissorStack {
    private static final ArrayList<Rectangle> scissors = new ArrayList<>();
    private static final Vector3 tmp = new Vector3();

    // calculateScissors: the area's corners through the batch transform and the camera into the screen region.
    public static void a(Camera camera, float viewportX, float viewportY, float viewportWidth, float viewportHeight,
            Matrix4 batchTransform, Rectangle area, Rectangle scissor) {
        tmp.a(area.x, area.y, 0);
        tmp.a(batchTransform);
        camera.project(tmp, viewportX, viewportY, viewportWidth, viewportHeight);
        scissor.x = tmp.a;
        scissor.y = tmp.b;
        tmp.a(area.x + area.width, area.y + area.height, 0);
        tmp.a(batchTransform);
        camera.project(tmp, viewportX, viewportY, viewportWidth, viewportHeight);
        scissor.width = tmp.a - scissor.x;
        scissor.height = tmp.b - scissor.y;
    }

    public static void calculateScissors(Camera camera, float viewportX, float viewportY, float viewportWidth,
            float viewportHeight, Matrix4 batchTransform, Rectangle area, Rectangle scissor) {
        a(camera, viewportX, viewportY, viewportWidth, viewportHeight, batchTransform, area, scissor);
    }

    // pushScissors: false when the new clip, cut by the current one, is empty.
    public static boolean a(Rectangle scissor) {
        scissor.x = Math.round(scissor.x);
        scissor.y = Math.round(scissor.y);
        scissor.width = Math.round(scissor.width);
        scissor.height = Math.round(scissor.height);
        if (scissor.width < 0) { scissor.width = -scissor.width; scissor.x -= scissor.width; }
        if (scissor.height < 0) { scissor.height = -scissor.height; scissor.y -= scissor.height; }
        if (!scissors.isEmpty()) {
            Rectangle parent = scissors.get(scissors.size() - 1);
            float minX = Math.max(parent.x, scissor.x), maxX = Math.min(parent.x + parent.width, scissor.x + scissor.width);
            float minY = Math.max(parent.y, scissor.y), maxY = Math.min(parent.y + parent.height, scissor.y + scissor.height);
            if (maxX - minX < 1 || maxY - minY < 1) return false;
            scissor.x = minX; scissor.y = minY; scissor.width = maxX - minX; scissor.height = maxY - minY;
        }
        scissors.add(scissor);
        return true;
    }

    // popScissors
    public static Rectangle a() {
        // An empty stack gives null here, where libGDX's popScissors throws; popping also leaves
        // GL state alone, while libGDX resets the scissor to the new top or disables the test.
        return scissors.isEmpty() ? null : scissors.remove(scissors.size() - 1);
    }
}
