// Stand-in for libGDX's SkinLoader: a skin from its json over an atlas, plus resources added first.
package com.badlogic.gdx.assets.loaders;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * libGDX's SkinLoader is asynchronous; here the skin is built in one synchronous call.
 */
@SuppressWarnings("rawtypes")
public class SkinLoader extends SynchronousAssetLoader<Skin, SkinLoader.SkinParameter> {
    public static class SkinParameter extends AssetLoaderParameters<Skin> {
        public final String textureAtlasPath;
        public final ObjectMap<String, Object> resources;

        public SkinParameter(String textureAtlasPath, ObjectMap<String, Object> resources) {
            this.textureAtlasPath = textureAtlasPath;
            this.resources = resources;
        }
    }

    public SkinLoader(FileHandleResolver resolver) { super(resolver); }

    private String atlasPath(FileHandle file, SkinParameter parameter) {
        if (parameter != null && parameter.textureAtlasPath != null) return parameter.textureAtlasPath;
        return file.path().substring(0, file.path().length() - file.extension().length()) + "atlas";
    }

    @Override
    public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, SkinParameter parameter) {
        Array<AssetDescriptor> deps = new Array<>();
        deps.add(new AssetDescriptor<>(atlasPath(file, parameter), TextureAtlas.class));
        return deps;
    }

    @Override
    public Skin load(AssetManager manager, String fileName, FileHandle file, SkinParameter parameter) {
        Skin skin = new Skin(manager.a(atlasPath(file, parameter), TextureAtlas.class));
        if (parameter != null && parameter.resources != null) {
            for (ObjectMap.Entry<String, Object> entry : parameter.resources.entries()) skin.add(entry.key, entry.value);
        }
        skin.load(file);
        return skin;
    }
}
