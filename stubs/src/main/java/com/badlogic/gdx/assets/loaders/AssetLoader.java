// Stand-in for libGDX's AssetLoader: resolves a path and names the assets it depends on.
package com.badlogic.gdx.assets.loaders;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;

public abstract class AssetLoader<T, P extends AssetLoaderParameters<T>> {
    private final FileHandleResolver resolver;

    public AssetLoader(FileHandleResolver resolver) { this.resolver = resolver; }

    public FileHandle resolve(String fileName) { return resolver.resolve(fileName); }

    // Assets to load before this one; none unless a loader says otherwise.
    @SuppressWarnings("rawtypes")
    public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, P parameter) { return null; }
}
