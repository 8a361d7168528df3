/*
 * Makes game fonts from a TrueType file. setStyle hands the asset manager a FreeType generator
 * loader and the font and atlas paths, then keeps the generator for the font path and a parameter
 * object with two linear-filter fields. getBitmapFont reuses both of them for a requested Size, so
 * setStyle must run first. The parameter object is shared between calls and overwritten each time.
 */
package com.almelin.freebeez.android;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeFontParameter;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGeneratorLoader;
import com.almelin.freebeez.font.Font;

public class FreeTypeFontProvider implements Font {

    private FreeTypeFontGenerator generator;
    private FreeTypeFontParameter fontParameters;

    @Override
    public void setStyle(AssetManager assetManager) {
        assetManager.a(FreeTypeFontGenerator.class, new FreeTypeFontGeneratorLoader(new com.badlogic.gdx.a.a.a.a()));
        assetManager.b("data/font/Marujo.ttf", FreeTypeFontGenerator.class);
        assetManager.b();
        assetManager.b("data/atlas/pack.atlas", TextureAtlas.class);
        generator = assetManager.a("data/font/Marujo.ttf", FreeTypeFontGenerator.class);
        fontParameters = new FreeTypeFontParameter();
        fontParameters.v = TextureFilter.Linear;
        fontParameters.u = TextureFilter.Linear;
    }

    @Override
    public BitmapFont getBitmapFont(Size size) {
        // The requested size is a value read through Gdx times size.scale, truncated toward zero
        // by the int cast; for example, 480 × 0.05 gives 24.
        fontParameters.a = (int) (Gdx.b.c() * size.scale);
        fontParameters.p = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890\"!`?'.,;:()[]{}<>|/@\\^$-%+=#_&~*\u00A2";
        // The generator reads the shared parameters, so the filter settings from setStyle and this
        // call's size and character string all apply.
        BitmapFont bitmapFont = generator.a(fontParameters);
        bitmapFont.a(true);
        return bitmapFont;
    }
}
