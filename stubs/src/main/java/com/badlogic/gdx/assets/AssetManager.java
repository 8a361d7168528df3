// Stand-in for libGDX's AssetManager: queues assets, loads one per update (dependencies first) and reports progress.
package com.badlogic.gdx.assets;

import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.MusicLoader;
import com.badlogic.gdx.assets.loaders.ParticleEffectLoader;
import com.badlogic.gdx.assets.loaders.SkinLoader;
import com.badlogic.gdx.assets.loaders.SoundLoader;
import com.badlogic.gdx.assets.loaders.SynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.TextureAtlasLoader;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings({"rawtypes", "unchecked"})
public class AssetManager {
    private final Map<Class, SynchronousAssetLoader> loaders = new HashMap<>();
    private final Map<String, Object> assets = new HashMap<>();
    private final ArrayDeque<AssetDescriptor> queue = new ArrayDeque<>();
    private int loadedCount;

    public AssetManager() { this(new com.badlogic.gdx.a.a.a.a()); }

    public AssetManager(FileHandleResolver resolver) {
        loaders.put(TextureAtlas.class, new TextureAtlasLoader(resolver));
        loaders.put(Skin.class, new SkinLoader(resolver));
        loaders.put(ParticleEffect.class, new ParticleEffectLoader(resolver));
        loaders.put(Sound.class, new SoundLoader(resolver));
        loaders.put(Music.class, new MusicLoader(resolver));
    }

    // setLoader
    public <T, P extends AssetLoaderParameters<T>> void a(Class<T> type, SynchronousAssetLoader<T, P> loader) {
        loaders.put(type, loader);
    }

    // load with parameters; a path already loaded or queued is not queued again
    public <T> void a(String fileName, Class<T> type, AssetLoaderParameters<T> parameter) {
        AssetDescriptor<T> desc = new AssetDescriptor<>(fileName, type, parameter);
        // Any type is skipped here; libGDX raises the reference count of a same-type asset and
        // throws on a type clash.
        if (assets.containsKey(desc.fileName)) return;
        for (AssetDescriptor queued : queue) if (queued.fileName.equals(desc.fileName)) return;
        queue.add(desc);
    }

    public <T> void b(String fileName, Class<T> type) { a(fileName, type, null); } // load
    public <T> void load(String fileName, Class<T> type) { a(fileName, type, null); }

    // get: the loaded asset, or an error if it is not loaded
    public <T> T a(String fileName, Class<T> type) {
        Object asset = assets.get(fileName.replace('\\', '/'));
        if (asset == null) throw new RuntimeException("Asset not loaded: " + fileName);
        return type.cast(asset);
    }

    public <T> T get(String fileName, Class<T> type) { return a(fileName, type); }

    // update: loads the next queued asset; true once the queue is empty
    public boolean a() {
        // Loads one whole asset, dependencies included, per call; libGDX spreads loading over
        // several calls using a background executor.
        AssetDescriptor next = queue.poll();
        if (next != null) loadNow(next);
        return queue.isEmpty();
    }

    public void b() { while (!a()) { } } // finishLoading

    public float getProgress() {
        int total = loadedCount + queue.size();
        return total == 0 ? 1 : loadedCount / (float) total;
    }

    private void loadNow(AssetDescriptor desc) {
        if (assets.containsKey(desc.fileName)) return;
        SynchronousAssetLoader loader = loaders.get(desc.type);
        if (loader == null) throw new RuntimeException("No loader for type: " + desc.type.getName());
        try {
            Array<AssetDescriptor> deps = loader.getDependencies(desc.fileName, loader.resolve(desc.fileName), desc.params);
            if (deps != null) {
                for (AssetDescriptor dep : deps) {
                    queue.removeIf(q -> q.fileName.equals(dep.fileName));
                    loadNow(dep);
                }
            }
            Object asset = loader.load(this, desc.fileName, loader.resolve(desc.fileName), desc.params);
            if (asset == null) throw new RuntimeException("Loader returned nothing");
            assets.put(desc.fileName, asset);
            loadedCount++;
        } catch (RuntimeException ex) {
            throw new RuntimeException("Couldn't load asset: " + desc, ex);
        }
    }

    public void c() { // dispose
        // Assets are only forgotten, not disposed as in libGDX.
        queue.clear();
        assets.clear();
        loadedCount = 0;
    }
}
