// Stand-in for libGDX's Sound: keeps how often and at which volume it was played; makes no sound.
package com.badlogic.gdx.audio;

import com.badlogic.gdx.files.FileHandle;

public class Sound {
    private final FileHandle file;
    private long plays;
    private float volume;

    public Sound(FileHandle file) { this.file = file; }

    // Returns the id of this playing instance.
    public long play(float volume) {
        this.volume = volume;
        return ++plays;
    }
}
