/*
 * Builds a coin shop overlay: a background, a cloud, a close button, a coin readout, one
 * CoinBuyButton per CoinBuyOptions value, and an ad-removal note when no purchase is recorded and
 * ads are enabled. Each buy button's listener plays a click sound, logs a "CoinBuy" event with the
 * option's sku to Globals.firebase, then passes that sku to com.badlogic.gdx.pay.g.a. The close
 * listener calls a(false), the same call the constructor ends with. n() places every child in
 * proportion to k() and l(); the shifted flag moves the coin readout left by 0.3 of l().
 */
package com.almelin.freebeez.widgets;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Scaling;
import com.almelin.freebeez.GameAssets;
import com.almelin.freebeez.Settings;
import com.almelin.freebeez.Sounds;
import com.almelin.freebeez.config.Globals;

import java.util.HashMap;
import java.util.Map;

public class CoinBuyDialog extends com.badlogic.gdx.scenes.scene2d.ui.o {
	
	private CoinBuyButton[] coinButtons;
	private BackButton closeButton;
	
	private com.badlogic.gdx.scenes.scene2d.ui.Label coinsLabel;
	private CoinCountButton coinCountButton;
	
	private com.badlogic.gdx.scenes.scene2d.ui.Label adsLabel;
	private com.badlogic.gdx.scenes.scene2d.ui.Image cloudImage;
	private com.badlogic.gdx.scenes.scene2d.ui.Image tutorialCloud;
	private com.badlogic.gdx.scenes.scene2d.ui.Image background;
	
	private float width;
	private float height;
	
	private final float scaleFactor = .3f;
	
	private boolean shifted;

	public CoinBuyDialog(boolean shifted)
	{
		this.shifted = shifted;
		
		background = new com.badlogic.gdx.scenes.scene2d.ui.Image(GameAssets.skin.g("backgrounds/turquoiseHoneycomb"), Scaling.fill);
		cloudImage = new com.badlogic.gdx.scenes.scene2d.ui.Image(GameAssets.skin.g("buyCoins/cloud"), Scaling.fillY);

		// n() indexes buttons 0 to 4 directly, so it needs at least five options; more options
		// would be built but never positioned.
		coinButtons = new CoinBuyButton[com.almelin.freebeez.billing.BillingConfig.CoinBuyOptions.values().length];

		for (int i = 0; i < coinButtons.length; i++)
		{
			// Final local so each anonymous listener keeps its own option rather than the loop
			// index.
			final com.almelin.freebeez.billing.BillingConfig.CoinBuyOptions option = com.almelin.freebeez.billing.BillingConfig.CoinBuyOptions.values()[i];
			coinButtons[i] = new CoinBuyButton(option.coins, option.price, option.label);
			coinButtons[i].a(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
				@Override
				public void b(InputEvent event, float x, float y)
				{
					Sounds.SoundEnum.BUTTON_CLICK.playFull();
					Map<String, Object> params = new HashMap();
					params.put("type", option.sku);
					Globals.firebase.logEvent("CoinBuy", params);
					com.badlogic.gdx.pay.g.a(option.sku);
				}
			});
		}

		closeButton = new BackButton();
		// height is still 0 here because it is only assigned in n(), which repeats this call with
		// the current value.
		closeButton.l(height);
		closeButton.a(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
			@Override
			public void b(InputEvent event, float x, float y) {
				Sounds.SoundEnum.BUTTON_CLICK.playFull();
				CoinBuyDialog.this.a(false);
			}
		});
		
		coinsLabel = new com.badlogic.gdx.scenes.scene2d.ui.Label("You have        coins", GameAssets.skin, "fontMediumLarge", "black");
		
		// Its click listener would call a(true) on this null dialog; Touchable.disabled on the
		// next line keeps touches from reaching it.
		coinCountButton = new CoinCountButton(null);
		coinCountButton.a(Touchable.disabled);
		
		// Both stay null otherwise, which is why later code checks them before use.
		if (!Settings.hasPurchased && Globals.ads.isEnabled())
		{
			tutorialCloud = new com.badlogic.gdx.scenes.scene2d.ui.Image(GameAssets.skin.g("tutorial/lev1CloudA"));
			tutorialCloud.a(Scaling.fillY);
			tutorialCloud.b(1.0f, 1.0f, 1.0f, 0.85f);
			adsLabel = new com.badlogic.gdx.scenes.scene2d.ui.Label("Eliminate ads\n   with any\n   purchase!", GameAssets.skin, "fontVerySmall", "black");
		}

		b(background);
		b(cloudImage);
		b(closeButton);
		b(coinsLabel);
		b(coinCountButton);
		
		for (int i = 0; i < coinButtons.length; i++)
		{
			b(coinButtons[i]);
		}
		if (tutorialCloud != null)
			b(tutorialCloud);
		if (adsLabel != null)
			b(adsLabel);
		
		a(false);
	}
	
	@Override
	protected void n()
	{
		width = k();
		height = l();

		background.c(width, height);
		cloudImage.c(width, height * .77f);
		cloudImage.a(width * .49f - cloudImage.k()/2, height * .44f - cloudImage.l()/2);
		
		closeButton.l(height);
		
		for (int i = 0; i < coinButtons.length; i++) {
			coinButtons[i].c(height * .28f, height * .28f);
		}
		
		// First row at 0.39 of height: with height 1000 the button centres sit 364 left of, 14
		// left of and 336 right of the middle.
		for (int i = 0; i <= 2; i++)
		{
			coinButtons[i].a(width * .5f + height * .35f * (i-1.04f) - coinButtons[i].k()/2, height * .39f);
		}
		// Second row at 0.15 of height: with height 1000, (i-3.44)*350 puts centres 154 left and
		// 196 right of the middle.
		for (int i = 3; i <= 4; i++)
		{
			coinButtons[i].a(width * .5f + height * .35f * (i-3.44f) - coinButtons[i].k()/2, height * .15f);
		}
		
		float shift = 0;
		if (shifted)
			shift = height * -.3f;
		
		coinsLabel.a(Math.round(width/2f + shift), Math.round(height * .8f));
		coinCountButton.c(height * .16f, height * .16f);
		coinCountButton.a(Math.round(shift + (width * .5f+height * .445f - coinCountButton.k()/2)), Math.round(height * .85f - coinCountButton.l()/2));
		
		if (tutorialCloud != null)
		{
			tutorialCloud.c(width, height * .3f);
			tutorialCloud.a(width * .84f - tutorialCloud.k()/2, height * .25f - tutorialCloud.l()/2);
		}
		if (adsLabel != null)
		{
			adsLabel.a(width * .77f, height * .195f);
		}
	}

}
