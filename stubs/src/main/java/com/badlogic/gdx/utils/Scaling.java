// Stand-in for libGDX's Scaling: how a source size is scaled to fit a target size.
package com.badlogic.gdx.utils;

import com.badlogic.gdx.math.Vector2;

public enum Scaling {
    fit, fill, fillX, fillY, stretch;

    private static final Vector2 temp = new Vector2();

    // Returns a shared vector holding the scaled size.
    public Vector2 apply (float sourceWidth, float sourceHeight, float targetWidth, float targetHeight) {
        float targetRatio = targetHeight / targetWidth, sourceRatio = sourceHeight / sourceWidth, scale;
        switch (this) {
        case fit:
            scale = targetRatio > sourceRatio ? targetWidth / sourceWidth : targetHeight / sourceHeight;
            return temp.a(sourceWidth * scale, sourceHeight * scale);
        case fill:
            scale = targetRatio < sourceRatio ? targetWidth / sourceWidth : targetHeight / sourceHeight;
            return temp.a(sourceWidth * scale, sourceHeight * scale);
        case fillX:
            scale = targetWidth / sourceWidth;
            return temp.a(sourceWidth * scale, sourceHeight * scale);
        case fillY:
            scale = targetHeight / sourceHeight;
            return temp.a(sourceWidth * scale, sourceHeight * scale);
        default: // stretch
            return temp.a(targetWidth, targetHeight);
        }
    }
}
