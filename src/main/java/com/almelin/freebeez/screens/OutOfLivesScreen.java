/*
 * Shown in place of a level when the player has no lives. It offers a full refill for 12 coins,
 * goes back to LevelSelectScreen on back, and opens GameScreen for the level as soon as lives are
 * above zero with no spend pending. levelNumber holds LevelMap.locateLevel(index)[0] and is passed
 * to LevelSelectScreen as its stage number, while levelIndex keeps the level itself. purchasing is
 * shared between the coin click callback and render and holds off render's automatic launch while
 * a spend is in flight.
 */
package com.almelin.freebeez.screens;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Scaling;
import com.almelin.freebeez.GameAssets;
import com.almelin.freebeez.LevelMap;
import com.almelin.freebeez.LivesTimer;
import com.almelin.freebeez.Settings;
import com.almelin.freebeez.Sounds;
import com.almelin.freebeez.config.Globals;
import com.almelin.freebeez.widgets.AdsPromoWidget;
import com.almelin.freebeez.widgets.BackButton;
import com.almelin.freebeez.widgets.CoinBuyDialog;
import com.almelin.freebeez.widgets.CoinCounter;
import com.almelin.freebeez.widgets.CoinsPanel;
import com.almelin.freebeez.widgets.LivesTimeBar;

public class OutOfLivesScreen extends BaseScreen {
	private Image background;
	private int levelNumber;
	private int levelIndex;
	private LivesTimeBar topBar;
	private CoinBuyDialog levelInfo;
	private CoinsPanel bottomBar;
	private AdsPromoWidget promoWidget;
	private Table contentTable;
	private boolean purchasing;
	
	public OutOfLivesScreen(final int index) {
		background = new Image(GameAssets.skin.g("backgrounds/greenHoneycomb"), Scaling.fill);
		stage.b(background);

		levelNumber = LevelMap.locateLevel(index)[0];
		levelIndex = index;
		
		BackButton backButton = new BackButton();
		backButton.l(viewHeight);
		
		backButton.a(new ClickListener() {
			@Override
			public void b(InputEvent event, float x, float y) {
				Sounds.SoundEnum.BUTTON_CLICK.playFull();
				((Game) Gdx.a.a()).a(new LevelSelectScreen(levelNumber));
				OutOfLivesScreen.this.e();
			}
		});

		backButton.a(new InputListener() {
			@Override
			public boolean b(InputEvent event, int keycode) {
				// 4 is the back key
				if(keycode == 4) {
					if(levelInfo.h())
						levelInfo.a(false);
					else {
						((Game) Gdx.a.a()).a(new LevelSelectScreen(levelNumber));
						OutOfLivesScreen.this.e();
					}
				}
				return false;
			}
		});
		
		topBar = new LivesTimeBar(stage.m());
		topBar.e(viewHeight * 0.12f);

		levelInfo = new CoinBuyDialog(isDemo);
				
		bottomBar = new CoinsPanel(levelInfo);
		bottomBar.e(viewHeight * 0.13f);
		
		// promoWidget stays null when ads are off or a purchase was made; the add step and resize
		// both check for that.
		if(Globals.ads.isEnabled() && !Settings.hasPurchased)
        	promoWidget = new AdsPromoWidget(1);
		
		contentTable = new Table();
		contentTable.f(true);
		final Label outOfLivesLabel = new Label("You're out of lives!", GameAssets.skin, "whiteMediumLarge");
		final Label messageLabel = new Label("Get a complete\nset of 5 lives", GameAssets.skin, "blackMediumSmall");
		// center alignment
		messageLabel.b(1);
		
		purchasing = false;
		
		// The 12 here matches the price checked and spent in the click listener below.
		final CoinCounter coinCounter = new CoinCounter(12, false);
        coinCounter.a(new ClickListener() {
			@Override
			public void b(InputEvent event, float x, float y) {
				Sounds.SoundEnum.BUTTON_CLICK.playFull();
				// Without 12 coins no spend starts and the click goes to levelInfo instead.
				if(Globals.coins.getCoins() >= 12) {
					// Lives are refilled only once the spend has succeeded. purchasing stops render
					// from opening the level while the spend is pending.
					purchasing = true;
					Globals.coins.spendCoins(12, new Runnable() {
						@Override
						public void run() {
							// If either the spend or the refill reports failure, purchasing is
							// reset so render resumes checking lives; on success this callback
							// switches to GameScreen itself.
							if(Globals.coins.spendSucceeded() && LivesTimer.refill()) {
								((Game) Gdx.a.a()).a(new GameScreen(index));
								OutOfLivesScreen.this.e();
							} else
								purchasing = false;
						}
					});
				} else
					levelInfo.a(true);
			}
        });
		
		contentTable.d(outOfLivesLabel).j(viewHeight * 0.08f).j();
		contentTable.d(messageLabel).j();
		contentTable.d(coinCounter).c(viewHeight * 0.13f).b(viewHeight * 0.13f * coinCounter.getAspectRatio()).c().j();
		
		stage.b(backButton);
		stage.b(topBar);
		if(promoWidget != null)
			stage.b(promoWidget);
		stage.b(bottomBar);
		stage.b(contentTable);
		stage.b(levelInfo);
		stage.d(backButton);

		Gdx.d.a(stage);
		Gdx.d.b(true);
		
	}
	
	@Override
	public void render(float delta) {
		super.render(delta);
		// This check runs every frame, so any rise in lives above zero opens the level unless a
		// spend is pending.
		if(LivesTimer.getLives() > 0 && !purchasing) {
			((Game) Gdx.a.a()).a(new GameScreen(levelIndex));
			e();
		}
		stage.a(delta);

		Gdx.g.glClearColor(0, 0, 0, 1);
        Gdx.g.glClear(com.badlogic.gdx.graphics.GL20.GL_COLOR_BUFFER_BIT);
		stage.a();
	}
	
	@Override
	public void resize(int width, int height) {
		super.resize(width, height);
		background.c(viewWidth, viewHeight);
        contentTable.m_();
		topBar.updateLayout(viewWidth, viewHeight, isDemo);
		bottomBar.updateLayout(viewWidth, viewHeight, isDemo);
		if(promoWidget != null) {
			// For a 1280x720 view without demo mode, the values passed are 216 by 216 and (998,
			// 396); demo mode moves the x left by 7% of viewWidth.
			float demoOffset = isDemo? -0.07f*viewWidth : 0;
			promoWidget.c(viewHeight * 0.3f, viewHeight * 0.3f);
			promoWidget.a(Math.round(viewWidth * 0.78f + demoOffset), Math.round(viewHeight * 0.55f));
		}
		levelInfo.c(viewWidth, viewHeight);
	}
}
