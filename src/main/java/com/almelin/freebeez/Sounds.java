/*
 * Wraps each sound-effect file as an enum constant with its own cooldown and queued flag. trigger
 * only queues a sound. playQueuedSounds plays each queued sound at full volume and locks it for
 * 0.1 seconds, so repeated triggers in that window collapse into one playback. decayCooldowns and
 * playQueuedSounds must keep being called for queued sounds to play and for locks to expire.
 * Creation sounds also hold off the match sounds briefly.
 */
package com.almelin.freebeez;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;

public class Sounds {
	public static enum SoundEnum {
		MATCH("data/match.mp3"),
		MATCH3("data/match3.mp3"),
		MATCH4("data/match4.mp3"),
		MULTIPLIER2("data/multiplier2.mp3"),
		MULTIPLIER3("data/multiplier3.mp3"),
		MULTIPLIER4("data/multiplier4.mp3"),
		NO_MATCH("data/cowbell.mp3"),
		MUSHROOM_CREATION("data/mushroomCreation.mp3"),
		HONEYPOT_CREATION("data/honeypotCreation.mp3"),
		HIVE_CREATION("data/hiveCreation.mp3"),
		FLOWER_FALL("data/flowerFall.mp3"),
		
		BUTTON_CLICK("data/Button Click.mp3"),
		BEE_EMERGENCE("data/Pop Up 2.mp3"),
		BUZZ_OFF("data/buzzOff.mp3"),
		BUZZ_QUICK("data/buzzQuick.mp3"),
		BUZZ1("data/buzz1.mp3"),
		BUZZ2("data/buzz2.mp3"),
		BUZZ3("data/buzz3.mp3"),
		BUZZ4("data/buzz4.mp3"),

		SWARM("data/swarm.mp3"),
		
		GLUG("data/glug.mp3"),
		
		CLIP("data/clip.mp3"),
		MISSILE("data/missile.mp3"),
		BRICK_BREAK("data/brickBreak.mp3"),
		LEVEL_CLEARED("data/Victory.mp3"),
		LEVEL_UNLOCK("data/Collect Item.mp3"),
		EPISODE_UNLOCK("data/Secret Area Unlock 1.mp3"),
		
		WAND_AWARD("data/Confirm Button.mp3"),
		BOOSTER_REWARD("data/Magic Prize.mp3"),
		
		ADD_MOVES("data/Game Coin.mp3"),

		BOOSTER_USE("data/Selection.mp3"),

		BEE_ATTACK("data/buzz3Fast.mp3");
		
		String path;
		private float cooldown;
		private Sound sound;
		boolean queued;
		
		SoundEnum(String filePath) {
			this.path = filePath;
			this.cooldown = 0;
		}
		
		/**
		 * While the cooldown is above 0 the trigger is dropped, not deferred. Raising the match
		 * cooldowns unqueues any match sound already triggered, and match triggers during the next
		 * 0.1 seconds are ignored.
		 */
		public void trigger() {
			if (cooldown <= 0) {
				this.queued = true;
				switch (this) {
				case MUSHROOM_CREATION:
				case HIVE_CREATION:
				case HONEYPOT_CREATION:
					// suppress the match sounds while a creation sound plays
					MATCH.raiseCooldownBriefly();
					MATCH3.raiseCooldownBriefly();
					MATCH4.raiseCooldownBriefly();
					break;
				default: break;
				
				}
			}
		}
		
		private void raiseCooldownBriefly() {
			this.raiseCooldown(0.1f);
		}
		
		/**
		 * Keeps the larger of the current and the new cooldown, so a brief raise never shortens a
		 * longer lock.
		 */
		private void raiseCooldown(float amount) {
			this.cooldown = Math.max(this.cooldown, amount);
			if (amount > 0) this.queued = false;
		}
		
		public void playQuiet() {
			this.playWithCooldown(0.1f);
		}
		
		public void playWithCooldown(float duration) {
			if (this.cooldown <= 0) {
				this.playFull();
				this.cooldown = duration;
			}
		}
		
		public void playFull() {
			this.playAt(1.0f);
		}
		
		public void play() { playFull(); }
		
		public void play(float volume) { playAt(volume); }
		
		/**
		 * Plays regardless of cooldown and clears queued. With sound disabled nothing plays, but
		 * the flag is still cleared.
		 */
		public void playAt(float volume) {
			if (Settings.soundEnabled) {
				this.sound.play(volume);
			}
			this.queued = false;
		}
		
		/**
		 * Only counts down while positive, so the value ends at most dt below zero.
		 */
		private void decayCooldown(float dt) {
			if (this.cooldown > 0) {
				this.cooldown -= dt;
			}
		}
	}
	
	public static void unloadSounds(AssetManager assets) {
		SoundEnum[] sounds = SoundEnum.values();
		for (SoundEnum sound: sounds) {
			assets.load(sound.path, Sound.class);
		}
	}
	
	/**
	 * Must run after the AssetManager has loaded every path; playing before this uses a null
	 * Sound.
	 */
	public static void loadSounds(AssetManager assets) {
		SoundEnum[] sounds = SoundEnum.values();
		for (SoundEnum sound: sounds) {
			sound.sound = assets.get(sound.path, Sound.class);
		}
	}
	
	public static void decayCooldowns(float dt) {
		SoundEnum[] sounds = SoundEnum.values();
		for (SoundEnum sound: sounds) {
			sound.decayCooldown(dt);
		}
	}
	
	public static void playQueuedSounds() {
		SoundEnum[] sounds = SoundEnum.values();
		for (SoundEnum sound: sounds) {
			if (sound.queued) {
				sound.playQuiet();
			}
		}
	}
	
	/**
	 * Lengths 1 or 2 trigger MATCH, 3 triggers MATCH3 and 4 triggers MATCH4. Any other length,
	 * including 5 or more, plays nothing.
	 */
	public static void playMatchSound(int longestLineLength) {
		switch(longestLineLength) {
		case 1: case 2:
			SoundEnum.MATCH.trigger();
			break;
		case 3:
			SoundEnum.MATCH3.trigger();
			break;
		case 4:
			SoundEnum.MATCH4.trigger();
			break;
		default:
			break;
		}
	}
}
