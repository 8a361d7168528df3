// Stand-in for gdx-freetype's FreeTypeFontGeneratorLoader: loads a .ttf asset as a FreeTypeFontGenerator.
package com.badlogic.gdx.graphics.g2d.freetype;

import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.SynchronousAssetLoader;
import com.badlogic.gdx.files.FileHandle;

public class FreeTypeFontGeneratorLoader extends SynchronousAssetLoader<FreeTypeFontGenerator, AssetLoaderParameters<FreeTypeFontGenerator>> {
    public FreeTypeFontGeneratorLoader(FileHandleResolver resolver) {
        super(resolver);
    }

    @Override
    public FreeTypeFontGenerator load(AssetManager assetManager, String fileName, FileHandle file,
            AssetLoaderParameters<FreeTypeFontGenerator> parameter) {
        // Uses the file as given, unlike gdx-freetype, which opens the sibling file for a .gen
        // name.
        return new FreeTypeFontGenerator(file);
    }
}
