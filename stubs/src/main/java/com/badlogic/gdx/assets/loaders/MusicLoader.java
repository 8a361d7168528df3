// Stand-in for libGDX's MusicLoader: makes a Music from an existing audio file.
package com.badlogic.gdx.assets.loaders;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.files.FileHandle;

/**
 * libGDX's MusicLoader is asynchronous; this one loads in one call.
 */
public class MusicLoader extends SynchronousAssetLoader<Music, AssetLoaderParameters<Music>> {
    public MusicLoader(FileHandleResolver resolver) { super(resolver); }

    @Override
    public Music load(AssetManager manager, String fileName, FileHandle file, AssetLoaderParameters<Music> parameter) {
        return Gdx.audio.newMusic(file);
    }
}
