// Stand-in for libGDX's SoundLoader: makes a Sound from an existing audio file.
package com.badlogic.gdx.assets.loaders;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;

/**
 * libGDX's SoundLoader is asynchronous; this one loads in one call.
 */
public class SoundLoader extends SynchronousAssetLoader<Sound, AssetLoaderParameters<Sound>> {
    public SoundLoader(FileHandleResolver resolver) { super(resolver); }

    @Override
    public Sound load(AssetManager manager, String fileName, FileHandle file, AssetLoaderParameters<Sound> parameter) {
        return Gdx.audio.newSound(file);
    }
}
