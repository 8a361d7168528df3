/*
 * Pairs a "Coins: " label with a CoinCountButton wired to the given dialog. updateLayout places
 * the panel at 0.78 of width, or 0.71 when shifted, centred by half its k(), at 0.82 of height;
 * placeAt only forwards to it. D sizes the coin button as a square of the panel's l() and sets it
 * at x = coinsLabel.k(), centred on the label's mid-height.
 */
package com.almelin.freebeez.widgets;

import com.almelin.freebeez.GameAssets;

public class CoinsPanel extends com.badlogic.gdx.scenes.scene2d.ui.o {
	public com.badlogic.gdx.scenes.scene2d.ui.Label coinsLabel;
	public CoinCountButton coinButton;
	public CoinsPanel(CoinBuyDialog dialog) {
		
		coinButton = new CoinCountButton(dialog);

		coinsLabel = new com.badlogic.gdx.scenes.scene2d.ui.Label("Coins: ", GameAssets.skin, "whiteSmall");
		
		b(coinsLabel);	
		b(coinButton);
	}
	
	public void placeAt(float width, float height, boolean shifted) { updateLayout(width, height, shifted); }

	public void updateLayout(float width, float height, boolean shifted) {
		// Width 1000, height 500, shifted: -70 + 780 = 710, minus k()/2, rounded; y is round(410).
		a(Math.round((shifted ? -0.07f * width : 0f) + 0.78f * width - k() / 2f), Math.round(0.82f * height));
	}

	@Override
	public void D() {
		super.D();
		
		coinButton.c(l(), l());
		coinButton.a(coinsLabel.k(), coinsLabel.l()/2f - coinButton.l()/2f);
	}
}
