// Stand-in for libGDX's FileHandle under its short form c.a (an absolute path).
package com.badlogic.gdx.c;

public class a extends com.badlogic.gdx.files.FileHandle {
    public a(String fileName) { super(fileName); }
}
