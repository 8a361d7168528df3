/*
 * Supplies a BitmapFont for each named Size and takes its style from an AssetManager. Each Size
 * carries a fixed scale, listed from 0.115 down to 0.022.
 */
package com.almelin.freebeez.font;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

public interface Font {

	public enum Size {
		MEDIUMLARGER(0.115f),
		MEDIUMLARGE(0.09f),
		MEDIUM(0.08f),
		MEDIUMSMALL(0.072f),
		MEDIUMSMALLER(0.066f),
		SMALL(0.06f),
		SMALLER(0.055f),
		VERYSMALL(0.04f),
		TINY(0.03f),
		TINIER(0.022f);
		
		public final float scale;
		
		private Size(float scale) {
			this.scale = scale;
		}
	}
	
	public abstract BitmapFont getBitmapFont(Size size);
	public abstract void setStyle(final AssetManager style);
}
