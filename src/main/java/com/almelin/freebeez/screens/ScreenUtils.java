/*
 * Static helpers: classify the screen's aspect ratio, build a Stage whose viewport has a width
 * range chosen by that class, and remap an Actor or Sprite from one camera's space to another's.
 */
package com.almelin.freebeez.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;

public class ScreenUtils {
	// true when the screen is narrower than 3:2
	public static boolean isNarrowScreen() {
		float aspectRatio = (float)Gdx.b.b() / Gdx.b.c();
		return aspectRatio < 1.5f;
	}

	/**
	 * The narrow range is 1.15 to 1.5 times Gdx.b.c() and the wide range is 1.5 to 16/9 times it,
	 * so the two ranges meet at 1.5; with 1080 the wide range is 1620 to 1920.
	 */
	public static Stage createViewport(boolean isNarrowScreen) {
		float minWidth;
		float maxWidth;
		float worldHeight = Gdx.b.c();
		
		// wide screens are limited to a 16:9 world
    	if(isNarrowScreen) {
    		minWidth = 1.15f * Gdx.b.c();
    		maxWidth = 1.5f * Gdx.b.c();
    	} else {
    		minWidth = 1.5f * Gdx.b.c();
    		maxWidth = 16.0f * Gdx.b.c() / 9.0f;
    	}

	    return new Stage(
    		new com.badlogic.gdx.utils.b.a(
    			minWidth,
    			worldHeight,
    			maxWidth,
    			worldHeight));
	}
	
    /**
     * Applies the linear map (v - from.a.a) / from.j * to.j + to.a.a on the first axis and the
     * matching .b and .k terms on the second; the size terms are only scaled. Example: from.a.a 0,
     * from.j 100, to.a.a 50, to.j 200 maps 25 to 100.
     */
    public static Actor transformActor(Actor actor, Camera from, Camera to) {
        actor.b((actor.i() - from.a.a) / from.j * to.j + to.a.a);
        actor.c((actor.j() - from.a.b) / from.k * to.k + to.a.b);
        actor.d(actor.k() / from.j * to.j);
        actor.e(actor.l() / from.k * to.k);
        return actor;
    }

    /**
     * Applies the same mapping as transformActor to a Sprite and returns the same object it
     * received.
     */
    public static Sprite transformDrawable(Sprite drawable, Camera from, Camera to) {
        drawable.a((drawable.e() - from.a.a) / from.j * to.j + to.a.a);
        drawable.b((drawable.f() - from.a.b) / from.k * to.k + to.a.b);
        drawable.a(drawable.g() / from.j * to.j, drawable.h() / from.k * to.k);
        return drawable;
    }

}
