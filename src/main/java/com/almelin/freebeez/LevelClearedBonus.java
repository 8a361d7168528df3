/*
 * Converts normal pieces of the world into mushrooms or honey pots, at most one per 0.1 seconds,
 * each with a random level from 0 to 3. Each conversion spends world.movesLeft: 1 move for a
 * mushroom and 2 for a honey pot. The caller feeds update the frame time. update returns true once
 * no moves remain, or as soon as findNormalPiece returns null.
 */
package com.almelin.freebeez;

public class LevelClearedBonus {
	
	public static enum Type { MUSHROOMS, HONEYPOTS, MUSHROOMS_AND_HONEYPOTS };
	
	World world;
	Type bonusType;
	
	private float cooldown;
	
	public LevelClearedBonus(Type type, World world) {
		this.bonusType = type;
		this.cooldown = 0;
		this.world = world;
	}
	
	/**
	 * Cooldown starts at 0, so the first conversion happens on the first call. For example,
	 * HONEYPOTS with 3 moves goes from 3 to 1, then from 1 to -1, which is clamped to 0 and
	 * reported as complete.
	 */
	public boolean update(float dt) {
		
		boolean bonusComplete = true;
		cooldown -= dt;
		switch(this.bonusType) {
		case MUSHROOMS: case HONEYPOTS: case MUSHROOMS_AND_HONEYPOTS:
			if (cooldown <= 0 && world.movesLeft > 0) {
				Piece p = world.findNormalPiece();
				if (p == null) return bonusComplete;
				Piece.Type newPieceType;
				switch (this.bonusType) {
				case MUSHROOMS:
					newPieceType = Piece.Type.MUSHROOM;
					world.movesLeft--;
					Sounds.SoundEnum.MUSHROOM_CREATION.trigger();
					break;
				case HONEYPOTS:
					newPieceType = Piece.Type.HONEY_POT;
					world.movesLeft -= 2;
					Sounds.SoundEnum.HONEYPOT_CREATION.trigger();
					break;
				case MUSHROOMS_AND_HONEYPOTS:
					if (World.random.nextBoolean()) {
						newPieceType = Piece.Type.MUSHROOM;
						world.movesLeft--;
						Sounds.SoundEnum.MUSHROOM_CREATION.trigger();
					} else {
						newPieceType = Piece.Type.HONEY_POT;
						world.movesLeft -= 2;
						Sounds.SoundEnum.HONEYPOT_CREATION.trigger();
					}
					break;
				default:
					newPieceType = Piece.Type.MUSHROOM;
					world.movesLeft--;
					Sounds.SoundEnum.MUSHROOM_CREATION.trigger();
					break;
				}
				p.setTypeNoFlags(newPieceType);
				p.setLevel(World.random.nextInt(4));
				world.movesLeft = Math.max(world.movesLeft, 0);
				cooldown = 0.1f;
			}
			bonusComplete = !(world.movesLeft > 0);
			break;
		}
		return bonusComplete;
	}
}
