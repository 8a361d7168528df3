/*
 * A labelled button drawn with two stretched skin images from TriStateButton, sized around its
 * label in D. The checked image copies the default image's size, and the label is centred on it
 * with rounded offsets.
 */
package com.almelin.freebeez.widgets;

import com.badlogic.gdx.utils.Scaling;
import com.almelin.freebeez.GameAssets;

public class LabelledImageButton extends TriStateButton {
	com.badlogic.gdx.scenes.scene2d.ui.Label label;
	public LabelledImageButton(String label, String fontName, String color)
	{
		super("skin/button2.up", "skin/button2.down");
		defaultImage.a(Scaling.stretch);
		checkedImage.a(Scaling.stretch);
		this.label = new com.badlogic.gdx.scenes.scene2d.ui.Label(label, GameAssets.skin, fontName, color);
		b(this.label);
	}
	
	@Override
	public void D()
	{
		super.D();
		
		// .5f*L()*2f equals L(), so K() 100 and L() 40 give a 140 by 56 image.
		defaultImage.a(0, 0, label.K() + .5f*label.L()*2f, label.L()*1.4f);
		checkedImage.a(0, 0, defaultImage.k(), defaultImage.l());
		label.a((float) Math.round((defaultImage.k() - label.k()) / 2f), (float) Math.round((defaultImage.l() - label.l()) / 2f));
	}
}
