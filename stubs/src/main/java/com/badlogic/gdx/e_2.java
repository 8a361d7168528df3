// Stand-in for libGDX's Gdx under its short form: the same static fields (Gdx.a/b/d/g ...).
package com.badlogic.gdx;

public class e_2 extends Gdx {
}
