// Stand-in for libGDX's ParticleEffectLoader: reads an effect file, taking its images from an atlas.
package com.badlogic.gdx.assets.loaders;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;

@SuppressWarnings("rawtypes")
public class ParticleEffectLoader extends SynchronousAssetLoader<ParticleEffect, ParticleEffectLoader.ParticleEffectParameter> {
    public static class ParticleEffectParameter extends AssetLoaderParameters<ParticleEffect> {
        public String b; // atlas file
    }

    public ParticleEffectLoader(FileHandleResolver resolver) { super(resolver); }

    @Override
    public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, ParticleEffectParameter parameter) {
        if (parameter == null || parameter.b == null) return null;
        Array<AssetDescriptor> deps = new Array<>();
        deps.add(new AssetDescriptor<>(parameter.b, TextureAtlas.class));
        return deps;
    }

    @Override
    public ParticleEffect load(AssetManager manager, String fileName, FileHandle file, ParticleEffectParameter parameter) {
        ParticleEffect effect = new ParticleEffect();
        // Without an atlas, libGDX reads the images from the effect file's folder; here a null
        // atlas is passed instead.
        effect.load(file, parameter != null && parameter.b != null ? manager.a(parameter.b, TextureAtlas.class) : null);
        return effect;
    }
}
