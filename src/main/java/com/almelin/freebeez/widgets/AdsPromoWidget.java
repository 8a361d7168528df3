/*
 * Builds a promo widget from a cloud image, scaled with Scaling.fillY, and a fixed multi-line
 * Label whose text depends on the ad number, and passes both to b(). The D override calls the
 * superclass first, then sizes the cloud from k() and l() and places the message at 5% and 20% of
 * those values.
 */
package com.almelin.freebeez.widgets;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.o;
import com.badlogic.gdx.utils.Scaling;
import com.almelin.freebeez.GameAssets;

public class AdsPromoWidget extends o {
	
	private Image cloud;
	public Label message;
	
	public AdsPromoWidget() {
		this(0);
	}
	
	public AdsPromoWidget(int adNumber) {
		this(adNumber, "fontVerySmall", "black");
	}
	
	public AdsPromoWidget(int adNumber, String fontName, String fontColor) {
		
		cloud = new Image(GameAssets.skin.g("tutorial/lev1CloudA"), Scaling.fillY);
		message = null;
		
		// Only ad numbers 0 and 1 have a text; the no-argument constructor picks 0, with the
		// fontVerySmall font in black.
		switch (adNumber) {
		case 0: message = new Label("    Tired of ads?\n  Eliminate ads\n     with any\n       purchase!", GameAssets.skin, fontName, fontColor);
				break;
		case 1: message = new Label("   Any coin\n     purchase\n   eliminates\n         ads!", GameAssets.skin, fontName, fontColor);
				break;
		};
		
		message.c(true);
		
		b(cloud);
		b(message);
	}
	
	@Override
	public void D() {
		super.D();
		
		float widgetWidth = k();
		float widgetHeight = l();
		
		cloud.c(widgetWidth, widgetHeight);		
		message.a(widgetWidth * .05f, widgetHeight * 0.2f);
	}
	
	
}
