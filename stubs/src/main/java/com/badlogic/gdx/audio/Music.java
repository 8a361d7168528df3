// Stand-in for libGDX's Music: keeps play/pause, volume and looping state; makes no sound.
package com.badlogic.gdx.audio;

import com.badlogic.gdx.files.FileHandle;

public class Music {
    private final FileHandle file;
    private boolean playing, looping;
    private float volume = 1;

    public Music(FileHandle file) { this.file = file; }

    public void play() { playing = true; }
    public void pause() { playing = false; }
    public boolean isPlaying() { return playing; }
    public void setLooping(boolean looping) { this.looping = looping; }
    public void setVolume(float volume) { this.volume = volume; }
    public float getVolume() { return volume; }
}
