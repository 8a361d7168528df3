/*
 * Builds a coin-pack purchase button that shows a coin amount and a price text as two labels over
 * one skin image. It accepts a touch if the base button's own hit test accepts it or if the point
 * falls inside an extra circle. The override D re-places both labels and recomputes that circle
 * from the current l() and the image's y().f(). The hit test override reads that circle, so before
 * D first runs the circle's centre and radius are all zero.
 */
package com.almelin.freebeez.widgets;

import com.almelin.freebeez.GameAssets;

public class CoinBuyButton extends SwitchImageButton {
	private final float panelWidth = 250;
	private final float panelHeight = 270; 
	private final float topInset = 7;
	private final float titleY = 61;
	private final float coinsX = 170;
	private final float countOffsetX = 223;
	private final float countOffsetY = 28;
	private final float priceOffsetY = 123;
	private final float priceOffsetX = 217;
	private final float iconX = 189;
	private final float iconY = 64;
	private final float iconWidth = 223;
	private final float hitRadiusBase = 45;
	// centre and radius of the extra round hit area, updated on layout
	private float hitCenterX;
	private float hitCenterY;
	private float hitRadius;
	
	private com.badlogic.gdx.scenes.scene2d.ui.Label countLabel;
	private com.badlogic.gdx.scenes.scene2d.ui.Label priceLabel;
	public CoinBuyButton(int coins, float price, String costDisplay) 
	{
		super(GameAssets.skin, "offsetStyle", "buyCoins/button", "buyCoins/button");

		setOffsets(.028f, .244f, .68f, .892f, .1037037f, .45555556f, .8037037037f);
		
		countLabel = new com.badlogic.gdx.scenes.scene2d.ui.Label(Integer.toString(coins), GameAssets.skin, "whiteMediumLarge");
		
		priceLabel = new com.badlogic.gdx.scenes.scene2d.ui.Label(costDisplay, GameAssets.skin, "blackMediumSmall");
		
		b(countLabel);
		b(priceLabel);	
	}

	@Override
	public void D() {
		super.D();
		
		// Count label above, price label below, both recentred on every D run so they follow size
		// changes.
		countLabel.a(k()/2f - countLabel.K()/2f, l()*.68f - countLabel.l()/2f);
		priceLabel.a(k()/2f - priceLabel.K()/2f, l()*.27f - priceLabel.l()/2f);
		
		// With iconX/panelHeight = 189/270, if y().f() is 270 and l() is 189 then scale is 1,
		// giving centre (57, 195) and radius 45; doubling l() doubles all three.
		float scale = l()/(activeImage.y().f()*iconX/panelHeight);
		hitCenterX = 57f * scale;
		hitCenterY = 195f * scale;
		hitRadius = hitRadiusBase * scale;

	}

	@Override
	public com.badlogic.gdx.scenes.scene2d.Actor a(float x, float y, boolean touchable) {
		// Compares squared distance with squared radius, so no square root is needed.
		float dx = x - hitCenterX, dy = y - hitCenterY;
		
		// Returns this instead of whatever the base test found, so a hit on a child label is
		// reported as the button itself.
		if (!((dx*dx + dy*dy <= hitRadius*hitRadius)) && super.a(x, y, touchable) == null)		
		{
			return null;
		} else {
			return this;
		}
	}
}
