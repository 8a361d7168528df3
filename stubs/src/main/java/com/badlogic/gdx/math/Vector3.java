// Stand-in for libGDX's Vector3: a 3D point. Fields x, y and z are written a, b and c, as most callers do.
package com.badlogic.gdx.math;

public class Vector3 {
    // x, y, z
    public float a, b, c;

    public Vector3 () {
    }

    public Vector3 (float x, float y, float z) {
        this.a = x;
        this.b = y;
        this.c = z;
    }

    // set
    public Vector3 a (float x, float y, float z) {
        this.a = x;
        this.b = y;
        this.c = z;
        return this;
    }

    public Vector3 set (float x, float y, float z) {
        return a(x, y, z);
    }

    public Vector3 a (Vector3 v) {
        return a(v.a, v.b, v.c);
    }

    // mul: multiplies by a 4x4 matrix, w taken as 1
    public Vector3 a (Matrix4 matrix) {
        float[] m = matrix.val;
        return a(a * m[Matrix4.M00] + b * m[Matrix4.M01] + c * m[Matrix4.M02] + m[Matrix4.M03],
            a * m[Matrix4.M10] + b * m[Matrix4.M11] + c * m[Matrix4.M12] + m[Matrix4.M13],
            a * m[Matrix4.M20] + b * m[Matrix4.M21] + c * m[Matrix4.M22] + m[Matrix4.M23]);
    }

    // Multiplies by a 4x4 matrix with the perspective divide (libGDX's prj).
    public Vector3 prj (Matrix4 matrix) {
        float[] m = matrix.val;
        float x = a, y = b, z = c;
        float w = 1f / (x * m[Matrix4.M30] + y * m[Matrix4.M31] + z * m[Matrix4.M32] + m[Matrix4.M33]);
        return a((x * m[Matrix4.M00] + y * m[Matrix4.M01] + z * m[Matrix4.M02] + m[Matrix4.M03]) * w,
            (x * m[Matrix4.M10] + y * m[Matrix4.M11] + z * m[Matrix4.M12] + m[Matrix4.M13]) * w,
            (x * m[Matrix4.M20] + y * m[Matrix4.M21] + z * m[Matrix4.M22] + m[Matrix4.M23]) * w);
    }
}
