// Stand-in for libGDX's Matrix4: a column-major 4x4 matrix with the few operations cameras need.
package com.badlogic.gdx.math;

public class Matrix4 {
    public static final int M00 = 0, M01 = 4, M02 = 8, M03 = 12;
    public static final int M10 = 1, M11 = 5, M12 = 9, M13 = 13;
    public static final int M20 = 2, M21 = 6, M22 = 10, M23 = 14;
    public static final int M30 = 3, M31 = 7, M32 = 11, M33 = 15;

    public final float[] val = new float[16];

    public Matrix4 () {
        idt();
    }

    public Matrix4 idt () {
        java.util.Arrays.fill(val, 0);
        val[M00] = val[M11] = val[M22] = val[M33] = 1;
        return this;
    }

    public Matrix4 set (Matrix4 m) {
        System.arraycopy(m.val, 0, val, 0, 16);
        return this;
    }

    // Orthographic projection as OpenGL's glOrtho.
    public Matrix4 setToOrtho (float left, float right, float bottom, float top, float near, float far) {
        idt();
        val[M00] = 2f / (right - left);
        val[M11] = 2f / (top - bottom);
        val[M22] = -2f / (far - near);
        val[M03] = -(right + left) / (right - left);
        val[M13] = -(top + bottom) / (top - bottom);
        val[M23] = -(far + near) / (far - near);
        return this;
    }

    public Matrix4 setToTranslation (float x, float y, float z) {
        idt();
        val[M03] = x;
        val[M13] = y;
        val[M23] = z;
        return this;
    }

    // this = this * m
    public Matrix4 mul (Matrix4 m) {
        float[] a = val.clone(), b = m.val, r = val;
        for (int row = 0; row < 4; row++)
            for (int col = 0; col < 4; col++) {
                float s = 0;
                for (int k = 0; k < 4; k++) s += a[k * 4 + row] * b[col * 4 + k];
                r[col * 4 + row] = s;
            }
        return this;
    }

    // Inverts in place (Gauss-Jordan); leaves the matrix unchanged if it is singular.
    public Matrix4 inv () {
        double[][] m = new double[4][8];
        for (int r = 0; r < 4; r++) {
            for (int c = 0; c < 4; c++) m[r][c] = val[c * 4 + r];
            m[r][4 + r] = 1;
        }
        for (int c = 0; c < 4; c++) {
            int p = c;
            for (int r = c + 1; r < 4; r++) if (Math.abs(m[r][c]) > Math.abs(m[p][c])) p = r;
            // A pivot below 1e-12 returns the matrix unchanged, unlike libGDX, whose inv throws a
            // RuntimeException for a matrix with zero determinant.
            if (Math.abs(m[p][c]) < 1e-12) return this;
            double[] t = m[c]; m[c] = m[p]; m[p] = t;
            double d = m[c][c];
            for (int k = 0; k < 8; k++) m[c][k] /= d;
            for (int r = 0; r < 4; r++) {
                if (r == c) continue;
                double f = m[r][c];
                if (f != 0) for (int k = 0; k < 8; k++) m[r][k] -= f * m[c][k];
            }
        }
        for (int r = 0; r < 4; r++)
            for (int c = 0; c < 4; c++) val[c * 4 + r] = (float)m[r][4 + c];
        return this;
    }
}
