/*
 * Draws the 9x9 slot board each frame from the shared World, Slot.grid, GameAssets and Settings
 * state, and animates pieces that fly off the board. renderFrame advances the tween manager, works
 * out the board rotation and calls renderBoard. renderBoard draws in two batch passes: cells,
 * walls, arrows and smoke overlays first, then pieces, markers and effects. The constructor must
 * run once the grid's links and the wall regions exist, because it attaches one particle effect to
 * each linked side and picks a random wall region for each edge position.
 */
package com.almelin.freebeez;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.b.c;
import com.almelin.freebeez.config.Globals;

public class BoardRenderer {
	static final Vector2 offset = new Vector2(5,21);
	public World world;
	com.badlogic.gdx.graphics.OrthographicCamera camera;
	Batch batch;
	c viewport;
	float rotation;
	
	/**
	 * Scratch vectors reused for every slot and frame; their values only matter inside the method
	 * that sets them.
	 */
	Vector2 cellCenter = new Vector2();
	Vector2 arrowPos = new Vector2();
	Vector2 pieceOffset = new Vector2();
	Vector2 tmpPos = new Vector2();
	
	private TweenManager tweenManager;
	Rectangle clipArea = new Rectangle();
	Rectangle pieceBounds = new Rectangle();
	ParticleEffectPool highlightPool;
	ParticleEffectPool leftEffectPool;
	ParticleEffectPool rightEffectPool;
	/**
	 * Shared by every escape timeline: it casts source.h() to Piece and calls eliminate on it.
	 */
	private final TweenCallback completeListener = new TweenCallback() {
		@Override public void a(int type, aurelienribon.tweenengine.BaseTween<?> source) {
			((Piece)source.h()).eliminate();
		}
	};
	
	
	public BoardRenderer(World w, Batch batch, c viewport) {
		this.world = w;
		this.camera = new com.badlogic.gdx.graphics.OrthographicCamera();
		this.batch = batch;
		this.viewport = viewport;
		this.tweenManager = new TweenManager();
		
		// The pool arguments are the effect, 12 and a maximum (81 for smoke, 50 for each teleport
		// effect).
		highlightPool = new ParticleEffectPool(GameAssets.smokeEffect, 12, 81);
		leftEffectPool = new ParticleEffectPool(GameAssets.teleportOutEffect, 12, 50);
		rightEffectPool = new ParticleEffectPool(GameAssets.teleportInEffect, 12, 50);
		
		// one effect per linked side of every slot
		for(int x=0; x<=8; x++) {
			for(int y=0; y<=8; y++) {
				Slot slot = Slot.grid[x][y];
				for(int i=0; i<=3; i++) {
					// For example, i=1 gives j=3. Because j runs over all four sides just as i
					// does, each linked side of a slot gets its own effect.
					int j = (i + 2) % 4; // opposite direction
					if(slot.lowerLinks[i] != null) slot.entryAnimations[i] = rightEffectPool.c();
					if(slot.upperLinks[j] != null) slot.exitAnimations[j] = leftEffectPool.c();
				}
			}
		}
		
		// pick a random region for every wall position
		verticalEdgeIds = new int[9][10];
		horizontalEdgeIds = new int[10][9];
		for(int x=0; x<=8; x++) {
			for(int y=0; y<=9; y++) {
				// Each edge keeps one region index, drawn from 0 to below wallRegions.b, for the
				// life of the renderer.
				verticalEdgeIds[x][y] = World.random.nextInt(GameAssets.wallRegions.b);
			}
		}
		for(int x=0; x<=9; x++) {
			for(int y=0; y<=8; y++) {
				horizontalEdgeIds[x][y] = World.random.nextInt(GameAssets.wallRegions.b);
			}
		}
		edgeWidth = 1.1f;
		float edgeScale = edgeWidth / GameAssets.wallRegions.a(0).r();
		// edgeHeight keeps region 0's s() to r() ratio at a width of 1.1.
		edgeHeight = GameAssets.wallRegions.a(0).s() * edgeScale;
		edgeOffsetX = -edgeWidth/2;
		// The offsets centre the edge sprite on a unit cell. For example, an edgeHeight of 0.2
		// gives an edgeOffsetY of 0.4, and the width always gives -0.55.
		edgeOffsetY = (1 - edgeHeight)/2;
	}
	
	
	public void renderFrame() {
		batch.a(camera.f);
		// The tweens advance before drawing, so escaping pieces are drawn at this frame's tween
		// values.
		tweenManager.a(Globals.frameTime);
		// In tilt mode the board itself is not turned; only markers follow rotationOffset.
		rotation = (Settings.tiltMode) ? 0 : -90 * World.rotationOffset;
		renderBoard();
	}

	// GameScreen's and GameTestScreen's names for renderFrame and moveCamera.
	public void render() { renderFrame(); }
	
	public void renderBoard() {
		// 1.	draw board elements
		batch.g();
		batch.a();
		renderCells();
		renderEdges();
		renderArrows();
		renderSquareOverlays();
		batch.b();
		
		// 2.	draw moving elements
		batch.a();
		renderPieces();
		renderMarkers();
		renderEffects();
		batch.b();
	}
	
	
	private void renderPieces() {
		int size = world.pieces.size();
		Piece piece;
		for(int i=0; i<size; i++) {
			piece = world.pieces.get(i);
			// Exiting pieces are skipped here. Escaping pieces come from pendingEscapes in the
			// second loop.
			if(piece.state == Piece.State.EXITING) continue;
			
			if(piece.state == Piece.State.ENTERING) {
				// clip the piece to its target slot
				batch.f();
				pieceBounds.a(piece.entrySlot.targetPosition.d - 0.5f, piece.entrySlot.targetPosition.e - 0.5f, 1, 1);
				com.badlogic.gdx.scenes.scene2d.utils.ScissorStack.a(camera, viewport.d(), viewport.e(), viewport.f(), viewport.g(), batch.h(), pieceBounds, clipArea);
				com.badlogic.gdx.scenes.scene2d.utils.ScissorStack.a(clipArea);
				// An entering piece shows only inside its 1x1 target square, centred on
				// targetPosition.
				piece.draw(batch);
				batch.f();
				com.badlogic.gdx.scenes.scene2d.utils.ScissorStack.a();
			} else if (piece.teleporting) {
				// slot clip shape
				batch.f();
				pieceBounds.a(piece.getTeleportSlot().targetPosition.d - 0.5f, piece.getTeleportSlot().targetPosition.e - 0.5f, 1, 1);
				com.badlogic.gdx.scenes.scene2d.utils.ScissorStack.a(camera, viewport.d(), viewport.e(), viewport.f(), viewport.g(), batch.h(), pieceBounds, clipArea);
				com.badlogic.gdx.scenes.scene2d.utils.ScissorStack.a(clipArea);
				piece.draw(batch);
				batch.f();
				com.badlogic.gdx.scenes.scene2d.utils.ScissorStack.a();
				
				// opposite edge clip shape
				batch.f();
				Slot opposite = piece.getTeleportSlot().upperLinks[(World.orientation + 2) % 4];
				pieceBounds.a(opposite.targetPosition.d - 0.5f, opposite.targetPosition.e - 0.5f, 1, 1);
				com.badlogic.gdx.scenes.scene2d.utils.ScissorStack.a(camera, viewport.d(), viewport.e(), viewport.f(), viewport.g(), batch.h(), pieceBounds, clipArea);
				com.badlogic.gdx.scenes.scene2d.utils.ScissorStack.a(clipArea);
				// pieceOffset holds getPosition() during the second draw. slotPosition is then set
				// to the rotated worldPosition plus stackOffset, and pieceOffset is written back
				// into it afterwards.
				pieceOffset.a(piece.getPosition());
				piece.slotPosition.a(Rotation.rotateClockwise(tmpPos.a(piece.worldPosition.d + piece.stackOffset.d, piece.worldPosition.e + piece.stackOffset.e)));
				piece.draw(batch);
				piece.slotPosition.a(pieceOffset);
				batch.f();
				com.badlogic.gdx.scenes.scene2d.utils.ScissorStack.a();
			} else {
				piece.draw(batch);
			}
		}
		
		// draw pieces that are flying out of the board
		int sizeEscapes = world.pendingEscapes.size();
		for(int i=0; i<sizeEscapes; i++) {
			piece = world.pendingEscapes.get(i);
			// The escaping flag makes the two timelines start only once per piece, but the piece
			// is still drawn every frame until eliminate runs.
			if(!piece.escaping) {
				piece.escaping = true;
				// The last tween carries the piece and completeListener, so eliminate runs when
				// the whole sequence ends.
				Timeline.p()
					.s()
						.a(aurelienribon.tweenengine.Tween.a(piece, 7, 0.3f)
								.a(2, 2))
						.a(aurelienribon.tweenengine.Tween.a(piece, 3, 0.3f)
								.b(0, 2))
					.t().s()
						.a(aurelienribon.tweenengine.Tween.a(piece, 11, 0.1f)
								.e(-30))
						.a(aurelienribon.tweenengine.Tween.a(piece, 3, 0.1f)
								.b(-1, -1))
					.t()
					.a(aurelienribon.tweenengine.Tween.a(piece, 3, 0.4f)
							.b(20, 25)
							.a(piece)
							.a(completeListener))
					.a(tweenManager);
				// A separate timeline built with 0.3f plays the quiet BUZZ_OFF sound.
				Timeline
					.p()
					.d(0.3f)
					.a(new TweenCallback() {
						@Override public void a(int type, aurelienribon.tweenengine.BaseTween<?> source) {
							Sounds.SoundEnum.BUZZ_OFF.playQuiet();
						}
					})
					.a(tweenManager);
			}
			piece.draw(batch);
		}
	}
	
	
	private void renderEffects() {
		for(int i=0; i<world.animator.renderables.size(); i++) {
			world.animator.renderables.get(i).draw(batch);
		}
		// The loop walks backwards because finished effects are removed at index i. Removing them
		// does not shift the indices still to be visited.
		for(int i=world.animator.effectSprites.b-1; i>=0; i--) {
			ParticleEffectPool.PooledEffect effect = world.animator.effectSprites.a(i);
			effect.a(batch, Globals.frameTime);
			if(effect.b()) {
				world.animator.effectSprites.b(i);
				effect.e();
			}
		}
	}
	
	
	private void renderSquareOverlays() {
		Slot slot;
		for(int x=0; x<=8; x++) {
			for(int y=0; y<=8; y++) {
				slot = Slot.grid[x][y];
				// The changed flag is cleared the first time it is seen. Until it is set again,
				// the current smoke animation keeps running and is not replaced.
				if(slot.changed) {
					slot.changed = false;
					if(slot.lastAnimation != null) {
						slot.lastAnimation.e();
						slot.lastAnimation = null;
					}
					if(slot.getSmokeLevel() > 0) {
						// A new highlight is taken only while smoke remains, so a slot whose smoke
						// reaches 0 loses its overlay.
						slot.lastAnimation = highlightPool.c();
					}
				}
				
				if(slot.lastAnimation != null) {
					// The position is set every frame because targetPosition can move.
					slot.lastAnimation.a(slot.targetPosition.d, slot.targetPosition.e);
					slot.lastAnimation.a(batch, Globals.frameTime);
				}
			}
		}
	}
	
	private void renderCells() {
		Slot slot;
		for(int x=0; x<=8; x++) {
			for(int y=0; y<=8; y++) {
				slot = Slot.grid[x][y];
				// The origin arguments point back to the world origin, so cells turn about the
				// board origin by rotation. For example, a slot at (3,2) is drawn from (2.5,1.5)
				// with origin (-2.5,-1.5).
				if(slot.inactive || slot.pinned) continue;
				batch.a(GameAssets.cellRegion, 
						slot.position.d - 0.5f, slot.position.e - 0.5f, 0-slot.position.d +0.5f, 0-slot.position.e +0.5f, 
						1, 1, 1, 1, rotation);
			}
		}
		for(int x=0; x<=8; x++) {
			for(int y=0; y<=8; y++) {
				slot = Slot.grid[x][y];
				if(!slot.pinned || slot.inactive) continue;
				// Pinned slots get a 1.5-sized background instead, centred with 0.75 offsets and
				// turned about the same board origin.
				batch.a(GameAssets.slotBackgroundRegion, slot.position.d - 0.75f, slot.position.e - 0.75f, 0-slot.position.d +0.75f, 0-slot.position.e +0.75f, 
						1.5f, 1.5f, 1, 1, rotation);
			}
		}
		for(int x=0; x<=8; x++) {
			for(int y=0; y<=8; y++) {
				slot = Slot.grid[x][y];
				
				float markerRotation = World.rotationOffset * 90;
				// Markers turn about their own centre: 0 when tilt mode is off, rotationOffset*90
				// when it is on.
				if(!Settings.tiltMode) markerRotation = 0;
				
				if(!slot.inactive && slot.getBlockLevel() > 0) {
					batch.a(GameAssets.vineRegions.a(slot.initialDirection), 
							slot.position.d - 0.5f, slot.position.e - 0.5f, 0-slot.position.d +0.5f, 0-slot.position.e +0.5f, 
							1, 1, 1, 1, rotation);
				}
				// An open escape hides any vault or lock marker on the same slot. Among those two,
				// a deck shows the vault instead of the lock.
				if(slot.escapeOpen) {
					batch.a(GameAssets.slotExitRegion,
							slot.targetPosition.d - 0.5f, slot.targetPosition.e - 0.5f, 0.5f, 0.5f,
		        			1, 1, 1, 1, markerRotation);
				} else if(slot.deck != null || slot.entryLock != null) {
					boolean hasGate = (slot.deck != null);
					batch.a((hasGate) ? GameAssets.vaultRegion : GameAssets.lockRegion,
							slot.targetPosition.d - 0.5f, slot.targetPosition.e - 0.5f, 0.5f, 0.5f,
							1, 1, 1, 1, markerRotation);
				}
				if(slot.getSmokeLevel() > 0) {
					batch.a(GameAssets.slotSmokeRegion,
							slot.targetPosition.d - 0.5f, slot.targetPosition.e - 0.5f, 0.5f, 0.5f,
							1, 1, 1, 1, rotation + slot.initialRotation);
				}
			}
		}
	}
	
	
	private void renderArrows() {
		Slot slot;
		int opposite = (World.orientation + 2) % 4;
		float offset = 0.1f;
		for(int x=0; x<=8; x++) {
			for(int y=0; y<=8; y++) {
				slot = Slot.grid[x][y];
				
				com.badlogic.gdx.graphics.g2d.m.a arrow;
				float pullX = 0.4f;
				float pullY = 0.45f;
				for(int i=0; i<4; i++) {
					boolean isBounce = (i == World.orientation);
					boolean isBounceOpposite = (i == opposite);
					
					// Adding 4 keeps the operand positive. For example, i=1 with rotationOffset=3
					// gives (1-3+4)%4=2, which is 180 degrees.
					float angle = (Settings.tiltMode) ? i*90 : ((float)i-World.rotationOffset + 4) % 4 * 90;
					// draw slot arrows
					int reverse = 0;
					
					// The side facing World.orientation (when it has a lower link) and the
					// opposite side (when it has an upper link) use the teleport region instead of
					// an indicator.
					if((isBounceOpposite && slot.upperLinks[opposite] != null)
							||
							(isBounce && slot.lowerLinks[World.orientation] != null)) {
						arrow = GameAssets.teleportRegion;
					} else if(slot.upperLinks[i] != null) {
						if(slot.lowerLinks[i] != null) {
							// in and out link on this side
							arrow = GameAssets.teleportIndicator2Region;
						} else {
							// out arrow
							arrow = GameAssets.teleportIndicator1Region;
						}
					} else {
						if(slot.lowerLinks[i] != null) {
							// in arrow: the out arrow flipped
							arrow = GameAssets.teleportIndicator1Region;
							reverse = 1;
						} else {
							arrow = null;
						}
					}
					
					if(arrow != null) {
						// The ±0.1 value is passed as the height, so a reversed arrow is drawn
						// flipped. In both cases x plus the fourth argument and y plus the fifth
						// meet at targetPosition. For example, off=0.1 gives y=ty+0.4 with origin
						// -0.4, and off=-0.1 gives y=ty+0.5 with origin -0.5, so the arrow turns
						// about the slot.
						float off = ((reverse != 0) ? -1 : 1) * offset;
						batch.a(arrow, slot.targetPosition.d-pullX, slot.targetPosition.e+(pullY - off/2), pullX, -(pullY - off/2),
	            				0.8f, off, 1, 1, angle);
					}
					
					// draw pointer squares for selectable arrows
					if(slot.marked[i]) {
						// This gives a 2-second cycle. During the first second dp slides from 1.5
						// to 1 (d=0.5 gives 1.25), then it holds 1 until 1.5, and then the pointer
						// is hidden for 0.5.
						float d = Slot.elapsedTime % 2;
						if(d < 1.5) {
							float dp = 1.5f;
							if(d < 1) dp -= 0.5f * d;
							else dp = 1;
							
							switch(i) {
								// Sides 0 to 3 put the pointer above, left of, below and right of
								// the slot.
								case 0: arrowPos.a(slot.position.d, slot.position.e + dp); break;
								case 1: arrowPos.a(slot.position.d - dp, slot.position.e); break;
								case 2: arrowPos.a(slot.position.d, slot.position.e - dp); break;
								case 3: arrowPos.a(slot.position.d + dp, slot.position.e); break;
							}
							Rotation.alignToRotationInverse(arrowPos);
							angle = (Settings.tiltMode) ? i*90 : ((float)i-World.rotationOffset + 4) % 4 * 90;
							batch.a(GameAssets.exitArrowRegion, 
		        					arrowPos.d - 0.5f, arrowPos.e - 0.5f, 0.5f, 0.5f,
		        					1, 1, 1, 1, angle);
						}
					}
				}
				
				// Only the effects for the current orientation are drawn. The exit effect sits 0.4
				// below the target and the entry effect 0.5 above it.
				if(world.state != World.State.ROTATING) {
					// draw link effects while the board is not rotating
					if(slot.exitAnimations[(World.orientation + 2) % 4] != null) {
						slot.exitAnimations[(World.orientation + 2) % 4].a(slot.targetPosition.d, slot.targetPosition.e - 0.4f);
						slot.exitAnimations[(World.orientation + 2) % 4].a(batch, Globals.frameTime);
					}
					if(slot.entryAnimations[World.orientation] != null) {
						slot.entryAnimations[World.orientation].a(slot.targetPosition.d, slot.targetPosition.e + 0.5f);
						slot.entryAnimations[World.orientation].a(batch, Globals.frameTime);
					}
				}
			}
		}
	}
	
	
	/**
	 * Edge ids and sizes are filled in by the constructor. horizontalEdgeIds rows 0 and 9 are the
	 * two outer lines, and rows 1 to 8 are the inner ones.
	 */
	private int[][] verticalEdgeIds;
	private int[][] horizontalEdgeIds;
	private float edgeWidth;
	private float edgeHeight;
	float edgeOffsetX, edgeOffsetY;
	private void renderEdges() {
		Slot slot, near;

		// outer edges
		float angle = (Settings.tiltMode) ? 180 : ((float)2-World.rotationOffset + 4) % 4 * 90;
		for(int x=0; x<=8; x++) {
			slot = Slot.grid[0][x];
			if(slot.walls[2]) {
				batch.a(GameAssets.wallRegions.a(horizontalEdgeIds[0][x]),
						slot.targetPosition.d + edgeOffsetX, slot.targetPosition.e + edgeOffsetY, -edgeOffsetX, -edgeOffsetY, 
						edgeWidth, edgeHeight, 1, 1, angle);
			}
		}
		// inner edges
		{
			int dir = 0;
			
			angle = (Settings.tiltMode) ? 0 : ((float)dir-World.rotationOffset + 4) % 4 * 90;
			
			for(int x=0; x<=7; x++) {
				for(int y=0; y<=8; y++) {
					slot = Slot.grid[x][y];
					near = slot.neighbour(dir);
					// A shared edge is drawn once if either side has its wall flag set, so two
					// matching flags do not draw it twice.
					if(slot.walls[dir] || near.walls[2]) {
						batch.a(GameAssets.wallRegions.a(horizontalEdgeIds[x+1][y]),
								slot.targetPosition.d + edgeOffsetX, slot.targetPosition.e + edgeOffsetY, -edgeOffsetX, -edgeOffsetY, 
								edgeWidth, edgeHeight, 1, 1, angle);
					}
				}
			}
		}
		// outer edges
		for(int x=0; x<=8; x++) {
			// This outer row reuses the angle from the dir-0 loop (0 in tilt mode).
			slot = Slot.grid[8][x];
			if(slot.walls[0]) {
				batch.a(GameAssets.wallRegions.a(horizontalEdgeIds[9][x]),
						slot.targetPosition.d + edgeOffsetX, slot.targetPosition.e + edgeOffsetY, -edgeOffsetX, -edgeOffsetY, 
						edgeWidth, edgeHeight, 1, 1, angle);
			}
		}
		
		// outer edges
		angle = (Settings.tiltMode) ? 90 : ((float)1-World.rotationOffset + 4) % 4 * 90;
		for(int x=0; x<=8; x++) {
			slot = Slot.grid[x][0];
			if(slot.walls[1]) {
				batch.a(GameAssets.wallRegions.a(verticalEdgeIds[x][0]),
						slot.targetPosition.d + edgeOffsetX, slot.targetPosition.e + edgeOffsetY, -edgeOffsetX, -edgeOffsetY, 
						edgeWidth, edgeHeight, 1, 1, angle);
			}
		}
		// inner edges
		{
			int dir = 3;
			
			angle = (Settings.tiltMode) ? 270 : ((float)dir-World.rotationOffset + 4) % 4 * 90;
			
			for(int x=0; x<=8; x++) {
				for(int y=0; y<=7; y++) {
					slot = Slot.grid[x][y];
					near = slot.neighbour(dir);
					// Vertical edges follow the same rule with sides 3 and 1. Column y+1 of
					// verticalEdgeIds lies between y and y+1.
					if(slot.walls[dir] || near.walls[1]) {
						batch.a(GameAssets.wallRegions.a(verticalEdgeIds[x][y+1]),
								slot.targetPosition.d + edgeOffsetX, slot.targetPosition.e + edgeOffsetY, -edgeOffsetX, -edgeOffsetY, 
								edgeWidth, edgeHeight, 1, 1, angle);
					}
				}
			}
		}
		// outer edges
		for(int x=0; x<=8; x++) {
			// This outer column reuses the dir-3 angle (270 in tilt mode).
			slot = Slot.grid[x][8];
			if(slot.walls[3]) {
				batch.a(GameAssets.wallRegions.a(verticalEdgeIds[x][9]),
						slot.targetPosition.d + edgeOffsetX, slot.targetPosition.e + edgeOffsetY, -edgeOffsetX, -edgeOffsetY, 
						edgeWidth, edgeHeight, 1, 1, angle);
			}
		}
	}
	
	
	private void renderMarkers() {
		Slot slot;
		float markerAngle;
		for(int x=0; x<=8; x++) {
			for(int y=0; y<=8; y++) {
				slot = Slot.grid[x][y];
				
				// draw gate and portal markers
				if(slot.deck != null || slot.entryLock != null) {
					boolean hasGate = (slot.deck != null);
					cellCenter.a(slot.position);
					Rotation.alignToRotationInverse(cellCenter);
					
					markerAngle = World.rotationOffset * 90;
					if(!Settings.tiltMode) markerAngle = 0;

					// portal background
					if(slot.entryLock != null && slot.entryLock.isEmpty()) {
						batch.a(GameAssets.cellBarsRegion, 
								slot.position.d - 0.5f, slot.position.e - 0.5f, 0-slot.position.d +0.5f, 0-slot.position.e +0.5f,
								1, 1, 1, 1, rotation);
					}

					for(int i=0; i<4; i++) {
						// Gate fences use markerAngle plus 90 per side, while lock fences use the
						// board rotation plus 90 per side, so in tilt mode the two kinds turn
						// differently.
						if(hasGate && slot.deck.isAvailable(i)) {
							// gate side
		        			batch.a(GameAssets.fenceRegion,
		        					cellCenter.d - 0.5f, cellCenter.e - 0.5f, 0.5f, 0.5f,
		        					1, 1, 1, 1, markerAngle + (i * 90));
						} else if(!hasGate && slot.entryLock.flags[i]) {
		        			batch.a(GameAssets.fenceRegion,
		        					cellCenter.d - 0.5f, cellCenter.e - 0.5f, 0.5f, 0.5f,
		        					1, 1, 1, 1, rotation + (i * 90));
						}
						
					}
				}
			}
		}
	}
	
	public void moveCamera(float x, float y, float offsetX, float offsetY) {
		// The offsets are negated before they are stored, and camera.a() is called only after all
		// three values are written.
		camera.j = x; camera.k = y; camera.a.a(-offsetX, -offsetY, 0);
		camera.a();
	}
	
}
