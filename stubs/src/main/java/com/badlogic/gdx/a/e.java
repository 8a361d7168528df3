// Stand-in for libGDX's AssetManager under its short form a.e.
package com.badlogic.gdx.a;

public class e extends com.badlogic.gdx.assets.AssetManager {
}
