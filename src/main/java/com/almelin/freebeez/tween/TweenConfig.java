/*
 * Sets up the tween engine once: it registers an accessor for each animated class and creates the
 * shared TweenManager.
 */
package com.almelin.freebeez.tween;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.almelin.freebeez.Piece;
import com.almelin.freebeez.animation.AxisValue;

public class TweenConfig {

	/**
	 * Null until configure has run.
	 */
	public static TweenManager manager;
	
	public static void configure() {
		Tween.e(9.0);
		Tween.registerAccessor(com.badlogic.gdx.scenes.scene2d.Actor.class, new ActorAccessor());
		// Label gets its own registration apart from Actor, so Label targets use WidgetAccessor,
		// which adds SIZE.
		Tween.registerAccessor(com.badlogic.gdx.scenes.scene2d.ui.Label.class, new WidgetAccessor());
		Tween.registerAccessor(AxisValue.class, new BeeAccessor());
		Tween.registerAccessor(OrthographicCamera.class, new CameraAccessor());
		Tween.registerAccessor(Piece.class, new PieceAccessor());
		Tween.registerAccessor(com.badlogic.gdx.graphics.g2d.Sprite.class, new SpriteAccessor());
		Tween.registerAccessor(Vector2.class, new Vector2Accessor());
		manager = new TweenManager();
	}
	
}
