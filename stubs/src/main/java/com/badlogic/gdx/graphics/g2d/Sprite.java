// Stand-in for libGDX's Sprite: a texture region with position, size, origin,
// scale, rotation, colour and flip, whose corner vertices are computed as libGDX lays them out.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.Color;

public class Sprite extends TextureRegion {
    private final float[] vertices = new float[20];
    private final Color color = new Color(1f, 1f, 1f, 1f);
    private float x, y, width, height, originX, originY, rotation, scaleX = 1, scaleY = 1;

    public Sprite() {
    }

    public Sprite(TextureRegion region) {
        a(region);
        a(region.r(), region.s());
        b();
    }

    // setBounds
    public void a(float x, float y, float width, float height) {
        this.x = x; this.y = y; this.width = width; this.height = height;
    }

    // setSize
    public void a(float width, float height) { this.width = width; this.height = height; }

    public void setSize(float width, float height) { a(width, height); }

    // setPosition
    public void b(float x, float y) { this.x = x; this.y = y; }

    public void setPosition(float x, float y) { b(x, y); }

    // setX / setY
    public void a(float x) { this.x = x; }

    public void b(float y) { this.y = y; }

    public void setY(float y) { b(y); }

    // translate
    public void c(float dx, float dy) { x += dx; y += dy; }

    // getX / getY / getWidth / getHeight
    public float e() { return x; }

    public float f() { return y; }

    public float g() { return width; }

    public float h() { return height; }

    public float getHeight() { return h(); }

    public float getX() { return e(); }

    public float getY() { return f(); }

    // setOrigin / setOriginCenter / getOriginX / getOriginY
    public void d(float originX, float originY) { this.originX = originX; this.originY = originY; }

    public void b() { d(width / 2, height / 2); }

    public float i() { return originX; }

    public float j() { return originY; }

    // setRotation / getRotation
    public void f(float degrees) { rotation = degrees; }

    public float c() { return rotation; }

    // setScale (uniform, per axis) / getScaleX / getScaleY
    public void g(float scaleXY) { scaleX = scaleXY; scaleY = scaleXY; }

    public void e(float scaleX, float scaleY) { this.scaleX = scaleX; this.scaleY = scaleY; }

    public float k() { return scaleX; }

    public float l() { return scaleY; }

    // getColor / setColor / setAlpha
    public Color m() { return color; }

    public void a(Color tint) {
        color.r = tint.r; color.g = tint.g; color.b = tint.b; color.a = tint.a;
    }

    public void e(float alpha) { color.a = alpha; }

    // getVertices: x, y, colour, u, v for the four corners (bottom-left, top-left, top-right,
    // bottom-right) after origin, scale and rotation.
    public float[] getVertices() {
        float worldOriginX = x + originX, worldOriginY = y + originY;
        float x1 = -originX * scaleX, y1 = -originY * scaleY;
        float x2 = (width - originX) * scaleX, y2 = (height - originY) * scaleY;
        float cos = (float) Math.cos(Math.toRadians(rotation)), sin = (float) Math.sin(Math.toRadians(rotation));
        corner(0, x1, y1, cos, sin, worldOriginX, worldOriginY);
        corner(5, x1, y2, cos, sin, worldOriginX, worldOriginY);
        corner(10, x2, y2, cos, sin, worldOriginX, worldOriginY);
        corner(15, x2, y1, cos, sin, worldOriginX, worldOriginY);
        return vertices;
    }

    private void corner(int i, float lx, float ly, float cos, float sin, float ox, float oy) {
        vertices[i] = cos * lx - sin * ly + ox;
        vertices[i + 1] = sin * lx + cos * ly + oy;
    }

    public float[] d() { return getVertices(); }

    // draw: nothing is drawn; the batch only checks that it was begun
    public void a(Batch batch) {
    }

    public void draw(Batch batch) { a(batch); }

    public void draw(Batch batch, float alphaModulation) { a(batch); }
}
