// Stand-in for libGDX's ParticleEffect: emitters read from the plain .p text (see data/*.p), run for
// their duration and finish; drawing draws nothing.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;

public class ParticleEffect {
    private final Array<ParticleEmitter> emitters = new Array<ParticleEmitter>();

    public ParticleEffect() {
    }

    public ParticleEffect(ParticleEffect effect) {
        for (int i = 0; i < effect.emitters.b; i++) emitters.add(new ParticleEmitter(effect.emitters.get(i)));
    }

    // One "key: value" a line; each "emitter:" line starts a new emitter. Keys: image (a region of
    // the atlas), duration (ms), continuous, scale, xOffset and yOffset (low min and max).
    public void load(FileHandle effectFile, TextureAtlas atlas) {
        emitters.clear();
        ParticleEmitter emitter = null;
        for (String raw : effectFile.readString().split("\r?\n")) {
            String line = raw.trim();
            int colon = line.indexOf(':');
            if (line.isEmpty() || line.startsWith("#") || colon < 0) continue;
            String key = line.substring(0, colon).trim(), value = line.substring(colon + 1).trim();
            if (key.equals("emitter")) {
                emitter = new ParticleEmitter();
                emitter.name = value;
                emitters.add(emitter);
            } else if (emitter == null) {
                throw new IllegalArgumentException("Effect " + effectFile + " must begin with an emitter line.");
            } else if (key.equals("image")) {
                emitter.imageName = value;
                if (atlas != null) {
                    emitter.image = atlas.a(value);
                    if (emitter.image == null) throw new IllegalArgumentException("No atlas region for particle image: " + value);
                }
            } else if (key.equals("duration")) {
                emitter.duration = Float.parseFloat(value);
            } else if (key.equals("continuous")) {
                emitter.continuous = Boolean.parseBoolean(value);
            } else if (key.equals("scale")) {
                emitter.scale = Float.parseFloat(value);
            } else if (key.equals("xOffset") || key.equals("yOffset")) {
                String[] range = value.split("\\s+");
                ParticleEmitter.e offset = key.equals("xOffset") ? emitter.f() : emitter.e();
                offset.a(Float.parseFloat(range[0]), Float.parseFloat(range[range.length - 1]));
                offset.b(true);
            }
        }
    }

    // start
    public void a() {
        for (int i = 0; i < emitters.b; i++) emitters.get(i).start();
    }

    // reset: back to the start, to be run again
    public void c() { a(); }

    // update
    public void a(float delta) {
        for (int i = 0; i < emitters.b; i++) emitters.get(i).update(delta);
    }

    // draw (nothing is drawn), and draw after updating by delta
    public void a(Batch batch) {
    }

    public void a(Batch batch, float delta) {
        a(delta);
        a(batch);
    }

    // isComplete
    public boolean b() {
        for (int i = 0; i < emitters.b; i++)
            if (!emitters.get(i).isComplete()) return false;
        return true;
    }

    // setPosition
    public void a(float x, float y) {
        for (int i = 0; i < emitters.b; i++) emitters.get(i).setPosition(x, y);
    }

    // scaleEffect
    public void b(float scaleFactor) {
        for (int i = 0; i < emitters.b; i++) emitters.get(i).scale *= scaleFactor;
    }

    // setFlip
    public void a(boolean flipX, boolean flipY) {
        for (int i = 0; i < emitters.b; i++) {
            emitters.get(i).flipX = flipX;
            emitters.get(i).flipY = flipY;
        }
    }

    // getEmitters
    public Array<ParticleEmitter> d() { return emitters; }
}
