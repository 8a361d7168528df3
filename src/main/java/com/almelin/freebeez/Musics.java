/*
 * Holds one looping Music per track, loaded through an AssetManager, and fades between tracks by
 * tweening volumeTween. applyVolumes copies volumeTween.d onto nextMusic and volumeTween.e onto
 * currentMusic, so it must keep being called for any fade to reach the tracks. play, crossFadeTo,
 * fadeIn and fadeOut all share the static currentMusic, nextMusic and volumeTween.
 */
package com.almelin.freebeez;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.math.Vector2;
import com.almelin.freebeez.tween.TweenConfig;

public class Musics {
	public static enum MusicEnum {
		ESCAPE_1("data/Comedy (Loop Version).mp3"),
		SMOKE_1("data/Comedy Pizzicato (Loop).mp3"),
		VAULT_1("data/Comedy (Loop Version).mp3"),
		BACKGROUND("data/Sneaky Comedy.mp3"),
		LEVEL_FAILED("data/Dramedy (Loop 3).mp3"),
		LEVEL_CLEARED("data/Comedy Background (Loop 2).mp3");

		private Music music;
		String filePath;

		MusicEnum(String filePath) {
			this.filePath = filePath;
		}

		/**
		 * Seeds volumeTween.e with the same 0.65, so a later applyVolumes does not pull the new
		 * track back to an older volume.
		 */
		public void play() {
			currentMusic = this;
			if (Settings.musicEnabled) {
				music.setVolume(0.65f);
				volumeTween.e = 0.65f;
				music.play();
			}
		}

		/**
		 * With music off, only currentMusic is recorded, so a later fadeIn can start it. Otherwise
		 * this track starts silent if idle, and volumeTween is seeded from both tracks' volumes.
		 * After the 0.3-second tween, the callback pauses the old track and makes this one
		 * current.
		 */
		public void crossFadeTo() {
			if (Settings.musicEnabled) {
				nextMusic = this;
				if (currentMusic == this) currentMusic = null;	// don't fade out the song being faded in
				if (!this.isPlaying()) {
					this.music.setVolume(0);
					this.music.play();
				}
				Musics.volumeTween.d = this.music.getVolume();
				if (currentMusic != null) {
					Musics.volumeTween.e = currentMusic.music.getVolume();
				}

				Tween.to(volumeTween, 3, 0.3f)
					.target(0.65f, 0f)
					.setCallback(new TweenCallback() {
						@Override
						public void onEvent(int type, BaseTween<?> source) {
							if (currentMusic != null) currentMusic.pause();
							currentMusic = nextMusic;
							// Re-seeding from the new current track stops applyVolumes from
							// overwriting its volume with the value that was fading out.
							Musics.volumeTween.e = currentMusic.music.getVolume();
						}})
						.start(TweenConfig.manager);
			} else {
				Musics.currentMusic = this;
			}
		}

		public void pause() {
			music.pause();
		}

		public boolean isPlaying() {
			return music.isPlaying();
		}
	}

	private static MusicEnum nextMusic;
	private static MusicEnum currentMusic;
	private static Vector2 volumeTween = new Vector2();

	static void applyVolumes() {
		if (nextMusic != null && nextMusic.music.getVolume() != volumeTween.d) {
			nextMusic.music.setVolume(volumeTween.d);
		}

		if (currentMusic != null && currentMusic.music.getVolume() != volumeTween.e) {
			currentMusic.music.setVolume(volumeTween.e);
		}
	}

	/**
	 * Starts the current track at volume 0 if it is not playing, then tweens towards (0, 0.65)
	 * over 0.3 seconds.
	 */
	public static void fadeIn() {
		if (!Settings.musicEnabled) return;

		if (currentMusic != null) {
			if (!currentMusic.isPlaying()) {
				currentMusic.music.setVolume(0);
				currentMusic.music.play();
			}
			volumeTween.e = currentMusic.music.getVolume();

			Tween.to(volumeTween, 3, 0.3f)
			.target(0f, 0.65f)
			.start(TweenConfig.manager);
		}
	}

	public static void fadeOut() {
		if (currentMusic != null) {
			volumeTween.e = currentMusic.music.getVolume();

			Tween.to(volumeTween, 3, 0.3f)
			.target(0f, 0f)
			.setCallback(new TweenCallback() {
				@Override
				public void onEvent(int type, BaseTween<?> source) {
					currentMusic.pause();
				}})
				.start(TweenConfig.manager);
		}
	}

	public static void unloadMusic(AssetManager assets) {
		MusicEnum[] musics = MusicEnum.values();
		for (MusicEnum music: musics) {
			assets.load(music.filePath, Music.class);
		}
	}

	/**
	 * assets.get needs every path already loaded by the AssetManager. Calling play or any fade
	 * before this dereferences a null Music.
	 */
	public static void loadMusic(AssetManager assets) {
		MusicEnum[] musics = MusicEnum.values();
		for (MusicEnum music: musics) {
			music.music = assets.get(music.filePath, Music.class);
			music.music.setLooping(true);
			music.music.setVolume(0.65f);
		}
	}

}
