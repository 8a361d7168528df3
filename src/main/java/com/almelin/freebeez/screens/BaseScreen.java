package com.almelin.freebeez.screens;

import com.badlogic.gdx.m;
import com.badlogic.gdx.scenes.scene2d.Stage;

/**
 * Base screen holding the shared stage and view size.
 */
public class BaseScreen implements m {



	/** viewWidth of the screen */
	float viewWidth;

	/** viewHeight of the screen */
	float viewHeight;

	/**
	 * Field initializers run before the constructor body, so createViewport below and every
	 * subclass see this value.
	 */
	boolean isDemo = ScreenUtils.isNarrowScreen();

	/** Stage used as the root of the UI hierarchy. */
	Stage stage;

	@Override
	public void b() {
	}

	@Override
	public void c() {
	}

	@Override
	public void d() {
	}

	@Override
	public void a() {
	}

	@Override
	public void a(float delta) {
		render(delta);
	}

	public void render(float delta) {
	}

	@Override
	public void e() {
		dispose();
	}

	public void dispose() {
		// Subclasses that own more resources call this via super and handle the extra ones
		// themselves.
		stage.c();
	}

	public BaseScreen() {
		this.stage = ScreenUtils.createViewport(isDemo);

		// viewWidth and viewHeight are synchronized with the stage
		viewWidth = stage.k();
		viewHeight = stage.l();
	}

	@Override
	public void a(int width, int height) {
		resize(width, height);
	}

	/** Updates the stage viewport and the cached view size. */
	public void resize(int width, int height) {
		// The cached size is read after the viewport update. Subclasses call this first so their
		// layout uses the new values.
		stage.j().a(width, height, true);
		viewWidth = stage.k();
		viewHeight = stage.l();
	}
}
