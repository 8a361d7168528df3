// Stand-in for libGDX's TextureAtlasLoader: reads an atlas from its .atlas text.
package com.badlogic.gdx.assets.loaders;

import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

/**
 * libGDX loads atlas pages as Texture dependencies; this names none.
 */
public class TextureAtlasLoader extends SynchronousAssetLoader<TextureAtlas, AssetLoaderParameters<TextureAtlas>> {
    public TextureAtlasLoader(FileHandleResolver resolver) { super(resolver); }

    @Override
    public TextureAtlas load(AssetManager manager, String fileName, FileHandle file, AssetLoaderParameters<TextureAtlas> parameter) {
        return new TextureAtlas(file);
    }
}
