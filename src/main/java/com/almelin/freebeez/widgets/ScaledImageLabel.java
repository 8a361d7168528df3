/*
 * A TextButton with one image from commonButtonRegions, passed to a(0, image) and sized against
 * aa() in D. When fitToWidth is set the image width is widthScale times aa().K(), otherwise its
 * height is heightScale times aa().L(). The other side follows from getAspectRatio. The image is
 * then centred horizontally on aa().
 */
package com.almelin.freebeez.widgets;

import com.badlogic.gdx.utils.Scaling;
import com.almelin.freebeez.GameAssets;

public class ScaledImageLabel extends com.badlogic.gdx.scenes.scene2d.ui.TextButton {
	public com.badlogic.gdx.scenes.scene2d.ui.Image image;
	public float widthScale;
	public float heightScale;
	private boolean fitToWidth;
	
	public ScaledImageLabel(String label, int commonButtonRegionIndex, String labelStyle) {
		super(label, GameAssets.skin, labelStyle);
		image = new com.badlogic.gdx.scenes.scene2d.ui.Image(GameAssets.commonButtonRegions.a(commonButtonRegionIndex));
		image.a(Scaling.fill);
		a(0, image);
		
		widthScale = 1.2f;
		heightScale = 1.5f;
		fitToWidth = false;		
	}
	
	public void setFitToWidth(boolean fitToWidth)
	{
		this.fitToWidth = fitToWidth;
	}
	
	public float getAspectRatio()
	{
		// Ratio e() over f() of the image's y(); a zero f() gives an infinite or NaN ratio.
		return image.y().e()/image.y().f();
	}
	
	@Override
	public void D() 
	{
		super.D();
		
		// A changed fitToWidth only takes effect the next time D runs.
		if (fitToWidth)
		{
			image.d(aa().K() * widthScale);
			image.e(image.k() / getAspectRatio());
		} else {
			// aa().L() 40 gives height 60; with an aspect ratio of 2, width becomes 120.
			image.e(aa().L() * heightScale);
			image.d(image.l() * getAspectRatio());
		}
		
		// y is aa()'s mid-height minus 0.54 of the image's l(), so the image is not centred
		// vertically.
		image.a(aa().k()/2f - image.k()/2f, aa().l()/2f - image.l() * 0.54f);
	}
}
