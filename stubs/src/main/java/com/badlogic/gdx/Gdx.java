// Stand-in for libGDX's Gdx: static access to the running application's parts (set by the backend).
package com.badlogic.gdx;

public class Gdx {
    // Each part under its real name and its short form; both refer to the same object.
    public static Application app, a;
    public static Graphics graphics, b;
    public static Audio audio, c;
    public static Input input, d;
    public static Files files, e;
    public static com.badlogic.gdx.graphics.GL20 gl, g;
}
