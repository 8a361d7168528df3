package com.almelin.freebeez.screens;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.almelin.freebeez.FreeBeez;
import com.almelin.freebeez.GameAssets;
import com.almelin.freebeez.Settings;
import com.almelin.freebeez.animation.Bubble;
import com.almelin.freebeez.billing.BillingConfig;
import com.almelin.freebeez.config.Globals;
import com.almelin.freebeez.debug.ScreenCapture;

/**
 * Splash screen that plays the bee animation while assets load, then opens the main menu. It
 * leaves only once the UI assets are loaded, the Firebase wait is over and the minimum display
 * time has passed.
 */
public class SplashScreen extends BaseScreen {

	float screenWidth;
	float screenHeight;
	Bubble logo;
	Sprite background;
	com.badlogic.gdx.scenes.scene2d.ui.Image titleImage;

	// used for bee
	private final float worldHeight = 1.76f * 1.0f;
	/**
	 * In milliseconds. Once this much time has passed since the timer started, navigation stops
	 * waiting for Firebase to become ready.
	 */
	private final long loadTimeoutMillis = 6000;
	/**
	 * In milliseconds. The screen is never left sooner than this after the timer starts, even when
	 * everything is ready earlier.
	 */
	private final long minimumDisplayMillis = 3000;

	// used for image
	private final float narrowAspectRatio = 1.53f * 1.0f;
	/**
	 * Set once, just before the screen changes, so later render calls never load the game assets
	 * or change screen a second time.
	 */
	private boolean navigated = false;;

	/** The asset manager for the application. */
	private com.badlogic.gdx.assets.AssetManager assetManager;

	/** Used to count the number of frames to ensure rendering has occurred. */
	private int frameCount;

	/** Flag indicating whether the timer has been started. */
	private boolean timerStarted;

	/** Root table added to the stage. */
	Table rootTable;

	/** Camera used to render the splash images. */
	OrthographicCamera camera;

	private SpriteBatch batch;


	/** Time at which the splash timer was last started. */
	private long startTimeMillis;

	public SplashScreen(com.badlogic.gdx.assets.AssetManager assetManager) {
		this.assetManager = assetManager;
		frameCount = 0;
		timerStarted = false;

		rootTable = new Table();

		//create camera for rendering the bee animation
		camera = new OrthographicCamera(stage.k() * worldHeight / stage.l(), worldHeight);
		camera.a.a( -10 * 1.936f, -1f, 0.0f);

		batch = new SpriteBatch();
		batch.a(camera.f);

		startTimeMillis = java.lang.System.currentTimeMillis();

		// load the settings and record this launch
		Settings.load();
		Settings.recordLaunch();
	}

	@Override
	public void dispose() {
		super.dispose();
		batch.c();
	}

	@Override
	public void render(float delta) {
		super.render(delta);

		// loads the splash screen assets before first render occurs
		if (frameCount == 0) {

			GameAssets.loadSplash(assetManager);
			
			screenWidth = stage.k();
			screenHeight = stage.l();
			
			rootTable.f(true);
			stage.b(rootTable);

			logo = new Bubble();
			logo.init(GameAssets.beeAnimFrames, -22f, -3f, 4f, 4f * GameAssets.beeAnimFrames.a(0).s() / GameAssets.beeAnimFrames.a(0).r(),
					0.148f, 0.004784689f, null, 0);
			background = new Sprite(GameAssets.textRegion);
			titleImage = new com.badlogic.gdx.scenes.scene2d.ui.Image(GameAssets.backgroundImage);
			
			logo.start();
			background.a(-20.68f, -1.36f, 1.36f*1.0f, GameAssets.textRegion.s() * 1.36f /GameAssets.textRegion.r());

		}

		Gdx.g.glClearColor(0, 0, 0, 1);
		// GL_COLOR_BUFFER_BIT
		Gdx.g.glClear(16384);

		stage.a(delta);
		stage.a();


		// draw bee splash
		float imageHeight = camera.k;
		float imageWidth = imageHeight * GameAssets.backgroundImage.h().r()/GameAssets.backgroundImage.h().s();

		titleImage.a(camera.a.a*0.99f - imageWidth/2, camera.a.b - imageHeight/2, imageWidth, imageHeight);

		batch.a();
		titleImage.a(batch,1.0f);
		logo.draw(batch);
		background.a(batch);
		batch.b();

		// On the second frame, start the online services and the billing setup
		if (frameCount == 1) {
			
			// Only connects once more than one launch has been recorded. Without a connection
			// here, navigation still goes ahead through loadTimeoutMillis.
			if(Settings.gameLaunches>1){
				Globals.firebase.signInAsync(null,false);
			}
			
			Globals.coins.readCoins(new Runnable() {
				@Override
				public void run() {
					BillingConfig.startCoinPurchase();
				}
			});
		}

		// Don't start timer until after first frame rendered
		if (frameCount++ > 1) {

			// frameCount is post-incremented, so this block first runs when frameCount is 2, on
			// the third render call.
			if (!timerStarted) {
				GameAssets.loadUi(assetManager);

				if (Settings.isDevMode() && FreeBeez.platformType==FreeBeez.PlatformType.DESKTOP){
					ScreenCapture.startRecording();
				}

				startTimeMillis = System.currentTimeMillis();
				timerStarted = true;
			}

			if (!navigated) {
				if (assetManager.a()) {
					long currentTimeMillis = System.currentTimeMillis();
					float totalTimeRan = currentTimeMillis-startTimeMillis;
					boolean loaded = Globals.firebase.isSignedIn() || totalTimeRan>loadTimeoutMillis;
					// Example: Firebase ready at 1000 ms still waits until past 3000 ms. If
					// Firebase is never ready, the screen leaves after more than 6000 ms.
					if (loaded && (totalTimeRan)>minimumDisplayMillis){


						Gdx.a.c("Free Beez","Calling Assets.getStartingAssets(assetManager);" + (System.currentTimeMillis()-startTimeMillis));

						// Load the rest of the assets needed for the game
						GameAssets.loadGame(assetManager);


						Gdx.a.c("Free Beez","Called Assets.getStartingAssets(assetManager);" + (System.currentTimeMillis()-startTimeMillis));
						navigated = true;

						if (Settings.isDevMode()){
							((Game) Gdx.a.a()).a(new MainMenuScreen());
						}
						else{
							((Game) Gdx.a.a()).a(new MainMenuScreen(this));
						}

						dispose();

					}
				}
			}
		}

	}

	@Override
	public void resize(int width, int height) {
		super.resize(width, height);

		rootTable.m_();
		stage.b();

		// Ensures the splash image is centered and scaled correctly.
		float ratio = stage.k()/stage.l();
		// Screens narrower than 1.53 keep a fixed width and grow the height instead. For ratio 1.2
		// the height is 2.6928 / 1.2 = 2.244. Both branches agree at the threshold, because 1.53 *
		// 1.76 = 2.6928.
		if (ratio<narrowAspectRatio){
			camera.j = 2.6928f;
			camera.k = camera.j / ratio;
		}
		else{
			camera.j = stage.k()/stage.l() * worldHeight;
			camera.k = worldHeight;
		}
		camera.a();

		batch.a(camera.f);
	}
}
