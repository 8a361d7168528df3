// Stand-in for libGDX's AssetLoaderParameters: extra settings handed to a loader.
package com.badlogic.gdx.assets;

public class AssetLoaderParameters<T> {
}
