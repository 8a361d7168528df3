/*
 * Shows the coin total from Globals.coins as a label over a skin image, choosing a smaller label
 * style as the number gets longer. a(float delta) polls the total on every call and, when it
 * changed, sets the new text and calls G(). D then sees the text length change, swaps in the
 * matching style, and recentres the label. A click plays a sound and calls a(true) on the dialog
 * passed to the constructor.
 */
package com.almelin.freebeez.widgets;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.almelin.freebeez.GameAssets;
import com.almelin.freebeez.Sounds;
import com.almelin.freebeez.config.Globals;

public class CoinCountButton extends CircleButton {
	com.badlogic.gdx.scenes.scene2d.ui.Label countLabel;
	private final float baseWidth = 92;
	private final float baseHeight = 108;
	private final float tagWidth = 200;
	private final float tagHeight = 200; 
	private final float tagInset = 168;
	
	/**
	 * Last total shown, so a(delta) only rewrites the label when the total changes.
	 */
	private int coinCount;
	/**
	 * Length of the label text that the current style was picked for.
	 */
	private int digitCount;
	
	public CoinCountButton(final CoinBuyDialog dialog)
	{
		super(GameAssets.skin, "offsetStyle", "skin/coinsButton.up", "skin/coinsButton.up");

		setOffset(0.46f,  .54f, 0.84f);

		a(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
			@Override
			public void b(InputEvent event, float x, float y) {
				Sounds.SoundEnum.BUTTON_CLICK.playFull();
				// dialog may be null; CoinBuyDialog passes null and disables touch on this button.
				dialog.a(true);
			}
		});
		
		coinCount = Globals.coins.getCoins();
		String coinString = Integer.toString(coinCount);
		digitCount = coinString.length();

		countLabel = new com.badlogic.gdx.scenes.scene2d.ui.Label(coinString, styleForDigits(digitCount));
		
		b(countLabel);
	}
	
	// smaller font as the coin count gets longer
	private com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle styleForDigits(int digits)
	{
		com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle style;
		// 7 and 42 get whiteMedium, 150 and 9999 get whiteSmall, and 10000 or longer get
		// whiteVerySmall; a minus sign counts, so -5 has two characters.
		switch (digits)
		{
			case 1:
			case 2:
				style = GameAssets.skin.a("whiteMedium", com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle.class);
				break;
			case 3:
			case 4:
				style = GameAssets.skin.a("whiteSmall", com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle.class);
				break;
			default:
				style = GameAssets.skin.a("whiteVerySmall", com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle.class);
		}
		return style;
	}

	@Override
	public void D() {
		super.D();
		
		// Compares lengths so the style is only replaced when the digit count changes, not on
		// every total change.
		if (digitCount != countLabel.z().length())
		{
			digitCount = countLabel.z().length();
			com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle style = styleForDigits(digitCount);
			countLabel.a(style);
		}
		countLabel.a(k()/2f - countLabel.K()/2f, l()/2f - countLabel.l()/2f);
	}
	
	@Override
	public void a(float delta) {
		super.a(delta);
		
		if (Globals.coins.getCoins() != coinCount)
		{
			coinCount = Globals.coins.getCoins();
			String coinString = Integer.toString(coinCount);
			countLabel.a(coinString);
			G(); 
		}
	}
}
