/*
 * Loads and holds the game's shared art, fonts and UI styles in static fields, in three stages.
 * loadSplash fills the splash-screen fields from their own atlas. loadUi builds fonts, colours and
 * label styles and hands them to the manager with the skin file, the atlas path and five particle
 * files. loadGame reads those same paths back, adds button styles to the skin and fills the game
 * region fields. Keys and paths named in loadUi reappear as lookups in loadGame, so both sides
 * must change together.
 */
package com.almelin.freebeez;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.ParticleEffectLoader;
import com.badlogic.gdx.assets.loaders.SkinLoader;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.almelin.freebeez.config.Globals;
import com.almelin.freebeez.font.Font;

public class GameAssets {	
	/**
	 * Set only in loadSplash; every splash-screen field below is looked up from it, not from the
	 * game atlas.
	 */
	public static TextureAtlas splashAtlas;
	public static Skin skin;
	/**
	 * Wraps the Background/background region of the splash atlas so it can be used wherever a
	 * drawable is expected.
	 */
	public static com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable backgroundImage;
	public static AtlasRegion dottedTrailRegion;
	public static AtlasRegion textRegion;
	public static AtlasRegion backdrop;
	public static AtlasRegion foregroundRegion, altForegroundRegion;
	public static AtlasRegion sideRegion, altSideRegion;
	
	/**
	 * These start as empty arrays, so code that reads them before loadSplash sees zero frames
	 * rather than null; loadSplash then assigns new arrays instead of filling these.
	 */
	public static Array<AtlasRegion> beeAnimFrames = new Array<AtlasRegion>();
	public static Array<AtlasRegion> smokeFrames = new Array<AtlasRegion>();
	
	/**
	 * Stays null until loadGame assigns it, unlike the arrays above that have initialisers.
	 */
	public static Array<AtlasRegion> commonButtonRegions;

	// loaded with ui
	public static BitmapFont mediumLargerFont;
	/**
	 * Each font field is taken from Globals.font in loadUi and also put into the styles map under
	 * a matching font key, the same keys loadGame later passes to skin.a.
	 */
	public static BitmapFont mediumLargeFont;
	public static BitmapFont mediumFont;
	public static BitmapFont mediumSmallFont;
	public static BitmapFont mediumSmallerFont;
	public static BitmapFont smallFont;
	public static BitmapFont smallerFont;
	public static BitmapFont verySmallFont;
	public static BitmapFont tinyFont;
	public static BitmapFont tinierFont;
		
	// loaded with game
	public static TextureAtlas atlas;
	
	/**
	 * These five arrays begin empty and are replaced, not filled, by loadGame, so a reference kept
	 * from before loadGame still points at the old empty array.
	 */
	public static Array<AtlasRegion> flowerRegions = new Array<AtlasRegion>();
	public static Array<AtlasRegion> honeyPotRegions = new Array<AtlasRegion>();
	public static Array<AtlasRegion> mushroomRegions = new Array<AtlasRegion>();
	public static Array<AtlasRegion> hedgeLRegions = new Array<AtlasRegion>();
	public static Array<AtlasRegion> hedgeRRegions = new Array<AtlasRegion>();
	public static AtlasRegion honeyPotSpill1Region;
	public static AtlasRegion honeyPotSpill2Region;	
	public static AtlasRegion beeHiveRegion;
	public static AtlasRegion beeBackRegion;
	public static AtlasRegion beeFrontRegion;
	public static AtlasRegion dropPieceRegion;
	public static AtlasRegion zPieceRegion;
	public static AtlasRegion webRegion;
	public static AtlasRegion beekeeperHiveRegion;
	
	public static AtlasRegion beePieceRegion;
	
	public static AtlasRegion exitArrowRegion;
	public static AtlasRegion slotBackgroundRegion;
	public static AtlasRegion slotExitRegion;
	public static AtlasRegion slotTeleportBeeRegion;
	public static AtlasRegion slotSmokeRegion;
	public static AtlasRegion fenceRegion;
	public static AtlasRegion beeFenceRegion;
	public static AtlasRegion teleportRegion;
	public static AtlasRegion teleportIndicator1Region;
	public static AtlasRegion teleportIndicator2Region;
		
	public static AtlasRegion dottedRuleRegion;
	public static AtlasRegion vaultRegion;
	public static AtlasRegion lockRegion;
	
	/**
	 * Null until loadGame, like every other region field here that has no initialiser.
	 */
	public static Array<AtlasRegion> wallRegions;

	public static Array<AtlasRegion> vineRegions;
	
	public static AtlasRegion cellRegion;
	public static AtlasRegion cellBarsRegion;

	public static Array<AtlasRegion> giftTopRegions;
	public static Array<AtlasRegion> giftBottomRegions;

	public static AtlasRegion beeHUDRegion;
	public static AtlasRegion beeHUDOutlineRegion;
	public static AtlasRegion moves3Region;
	public static AtlasRegion replacePiecesRegion;
	public static AtlasRegion freeSwapRegion;
	public static AtlasRegion stingerRegion;
	public static AtlasRegion honeyMushRegion;
	public static AtlasRegion boardWindowRegion;
	public static AtlasRegion wandRegion;
	public static AtlasRegion wandOutlineRegion;
	
	public static Array<AtlasRegion> dripRegions = new Array<AtlasRegion>();
	public static AtlasRegion dripOutlineRegion;
	
	/**
	 * Set in loadGame from the five .p paths that loadUi passes with the shared particle
	 * parameter.
	 */
	public static ParticleEffect pollenPuffEffect;
	public static ParticleEffect smokeEffect;
	public static ParticleEffect brickBreakEffect;
	public static ParticleEffect teleportOutEffect;
	public static ParticleEffect teleportInEffect;
	
	/**
	 * Touches only the splash fields, and is the one method here that calls manager.b() with no
	 * arguments before reading an asset back.
	 */
	public static void loadSplash(AssetManager manager) {
		manager.b("data/atlasSplash/pack.atlas", TextureAtlas.class);
		manager.b();
		
		// Path and class must match the manager.b call above.
		splashAtlas = manager.a("data/atlasSplash/pack.atlas", TextureAtlas.class);
		
		AtlasRegion back = splashAtlas.a("Background/background");
		backgroundImage = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(back);
		
		// Array lookups replace the empty starting arrays of beeAnimFrames and smokeFrames.
		beeAnimFrames = splashAtlas.b("beeAnim");		
		
		dottedTrailRegion = splashAtlas.a("dottedTrail");
		textRegion = splashAtlas.a("text");
		smokeFrames = splashAtlas.b("smoke");
		
		// Each foreground and side region has an alt partner, blue for the main one and purple for
		// the alt.
		backdrop = splashAtlas.a("langstroth");
		foregroundRegion = splashAtlas.a("flower_blue");
		altForegroundRegion = splashAtlas.a("flower_purple");
		sideRegion = splashAtlas.a("mushroom_blue");
		altSideRegion = splashAtlas.a("mushroom_purple");
	}
	
	public static void loadUi(AssetManager manager) {
		Globals.font.setStyle(manager);
		// One font per Font.Size, ten in all, each kept in its own field.
		mediumLargerFont = Globals.font.getBitmapFont(Font.Size.MEDIUMLARGER);
		mediumLargeFont = Globals.font.getBitmapFont(Font.Size.MEDIUMLARGE);
		mediumFont = Globals.font.getBitmapFont(Font.Size.MEDIUM);
		mediumSmallFont = Globals.font.getBitmapFont(Font.Size.MEDIUMSMALL);
		mediumSmallerFont = Globals.font.getBitmapFont(Font.Size.MEDIUMSMALLER);
		smallFont = Globals.font.getBitmapFont(Font.Size.SMALL);
		smallerFont = Globals.font.getBitmapFont(Font.Size.SMALLER);
		verySmallFont = Globals.font.getBitmapFont(Font.Size.VERYSMALL);
		tinyFont = Globals.font.getBitmapFont(Font.Size.TINY);
		tinierFont = Globals.font.getBitmapFont(Font.Size.TINIER);
		
		// Keys in this map are the names loadGame later passes to skin.a, such as fontMedium and
		// black, so renaming a key here means changing those lookups too.
		ObjectMap<String, Object> styles = new ObjectMap<String, Object>();
		styles.a("fontMediumLarger", mediumLargerFont);
		styles.a("fontMediumLarge", mediumLargeFont);
		styles.a("fontMedium", mediumFont);
		styles.a("fontMediumSmall", mediumSmallFont);
		styles.a("fontMediumSmaller", mediumSmallerFont);
		styles.a("fontSmall", smallFont);
		styles.a("fontSmaller", smallerFont);
		styles.a("fontVerySmall", verySmallFont);
		styles.a("fontTiny", tinyFont);
		styles.a("fontTinier", tinierFont);
		
		// Colours are packed as 0xRRGGBBAA, so white is 0xffffffff and black 0x000000ff, both with
		// alpha ff, fully opaque.
		styles.a("white", new Color(0xffffffff));
		styles.a("black", new Color(0x000000ff));
		styles.a("yellow", new Color(0xffff00ff));
		styles.a("redScore", new Color(0xcc0000ff));
		styles.a("turquoise", new Color(0x0096b0ff));
		styles.a("orange", new Color(0xff731fff));
		styles.a("searchGreen", new Color(0xd6e02fff));		
		
		// Label styles fetch their font and colour back from this same map by key and cast them,
		// so each key they use must already be put earlier in this method.
		styles.a("blackMedium", new Label.LabelStyle((BitmapFont)styles.a("fontMedium"), (Color)styles.a("black")));
		styles.a("blackMediumSmall", new Label.LabelStyle((BitmapFont)styles.a("fontMediumSmall"), (Color)styles.a("black")));
		styles.a("blackSmall", new Label.LabelStyle((BitmapFont)styles.a("fontSmall"), (Color)styles.a("black")));
		styles.a("blackSmaller", new Label.LabelStyle((BitmapFont)styles.a("fontSmaller"), (Color)styles.a("black")));
		styles.a("blackTiny", new Label.LabelStyle((BitmapFont)styles.a("fontTiny"), (Color)styles.a("black")));
		styles.a("whiteMediumLarge", new Label.LabelStyle((BitmapFont)styles.a("fontMediumLarge"), (Color)styles.a("white")));
		styles.a("whiteMediumLarge", new Label.LabelStyle((BitmapFont)styles.a("fontMediumLarge"), (Color)styles.a("white")));
		styles.a("whiteMediumLarge", new Label.LabelStyle((BitmapFont)styles.a("fontMediumLarge"), (Color)styles.a("white")));
		styles.a("whiteMedium", new Label.LabelStyle((BitmapFont)styles.a("fontMedium"), (Color)styles.a("white")));
		styles.a("whiteMediumSmall", new Label.LabelStyle((BitmapFont)styles.a("fontMediumSmall"), (Color)styles.a("white")));
		styles.a("whiteSmall", new Label.LabelStyle((BitmapFont)styles.a("fontSmall"), (Color)styles.a("white")));
		styles.a("whiteVerySmall", new Label.LabelStyle((BitmapFont)styles.a("fontVerySmall"), (Color)styles.a("white")));
		// redMedium and scoreStyle share the redScore colour at different font sizes.
		styles.a("redMedium", new Label.LabelStyle((BitmapFont)styles.a("fontMedium"), (Color)styles.a("redScore")));

		styles.a("scoreStyle", new Label.LabelStyle((BitmapFont)styles.a("fontMediumSmall"), (Color)styles.a("redScore")));
		// movesStyle differs from scoreStyle only in its turquoise colour.
		styles.a("movesStyle", new Label.LabelStyle((BitmapFont)styles.a("fontMediumSmall"), (Color)styles.a("turquoise")));
		
		// The styles map travels with the pack.atlas path in the SkinParameter; loadGame reads the
		// skin back with the same path and Skin.class.
		manager.a("data/ui/skin.json", Skin.class, new SkinLoader.SkinParameter("data/atlas/pack.atlas", styles));
				
		// Sounds and music are unloaded here, and loadGame ends by calling Sounds.loadSounds and
		// Musics.loadMusic.
		Sounds.unloadSounds(manager);
		Musics.unloadMusic(manager);
		
		// One parameter object serves all five effects and carries the same atlas path string as
		// the skin parameter.
		ParticleEffectLoader.ParticleEffectParameter particleParameter = new ParticleEffectLoader.ParticleEffectParameter();
		particleParameter.b = "data/atlas/pack.atlas";
		
		// These five paths are read back in loadGame and must stay identical there.
		manager.a("data/PollenPuff.p", ParticleEffect.class, particleParameter);
		manager.a("data/Smoke.p", ParticleEffect.class, particleParameter);
		manager.a("data/BrickBreak.p", ParticleEffect.class, particleParameter);
		manager.a("data/TeleportOut.p", ParticleEffect.class, particleParameter);
		manager.a("data/TeleportIn.p", ParticleEffect.class, particleParameter);
	}
	
	/**
	 * Reads back the atlas, skin and effects named in loadUi, adds button styles to the skin,
	 * fills the game region fields, and loads sound and music last.
	 */
	public static void loadGame(AssetManager manager) {		
		atlas = manager.a("data/atlas/pack.atlas", TextureAtlas.class);
		skin = manager.a("data/ui/skin.json", Skin.class);
		
		// Font and colour come from the skin by the keys loadUi put in its styles map.
		TextButton.TextButtonStyle textButtonBlackMediumStyle = new TextButton.TextButtonStyle();
		textButtonBlackMediumStyle.m = skin.a("fontMedium", BitmapFont.class);
		textButtonBlackMediumStyle.n = skin.a("black", Color.class);
		textButtonBlackMediumStyle.g = 3f;
		textButtonBlackMediumStyle.h = -6f;		
		skin.a("commonButtonBlackMedium", textButtonBlackMediumStyle, TextButton.TextButtonStyle.class);
		
		// Each smaller variant copies the previous style and swaps only its font, so values set on
		// textButtonBlackMediumStyle before this line carry through all four; the chain runs
		// Medium, MediumSmall, Small, Smaller.
		TextButton.TextButtonStyle textButtonBlackMediumSmallStyle = new TextButton.TextButtonStyle(textButtonBlackMediumStyle);
		textButtonBlackMediumSmallStyle.m = skin.a("fontMediumSmall", BitmapFont.class);
		skin.a("commonButtonBlackMediumSmall", textButtonBlackMediumSmallStyle, TextButton.TextButtonStyle.class);
		
		TextButton.TextButtonStyle textButtonBlackSmallStyle = new TextButton.TextButtonStyle(textButtonBlackMediumSmallStyle);
		textButtonBlackSmallStyle.m = skin.a("fontSmall", BitmapFont.class);
		skin.a("commonButtonBlackSmall", textButtonBlackSmallStyle, TextButton.TextButtonStyle.class);

		TextButton.TextButtonStyle textButtonBlackSmallerStyle = new TextButton.TextButtonStyle(textButtonBlackSmallStyle);
		textButtonBlackSmallerStyle.m = skin.a("fontSmaller", BitmapFont.class);
		skin.a("commonButtonBlackSmaller", textButtonBlackSmallerStyle, TextButton.TextButtonStyle.class);

		// Unlike the common styles, button2 and menuButton take up and down drawables from the
		// skin, with null as the third drawable.
		TextButton.TextButtonStyle textButton2Style = new TextButton.TextButtonStyle(skin.g("skin/button2.up"), 
				skin.g("skin/button2.down"), null, skin.a("fontMedium", BitmapFont.class));
		textButton2Style.n = skin.a("black", Color.class);
		textButton2Style.g = 1f;
		textButton2Style.h = -1f;		
		skin.a("button2", textButton2Style, TextButton.TextButtonStyle.class);
		
		TextButton.TextButtonStyle textMenuButtonStyle = new TextButton.TextButtonStyle(skin.g("skin/menu.up"), 
				skin.g("skin/menu.down"), null, skin.a("fontSmall", BitmapFont.class));
		textMenuButtonStyle.n = skin.a("black", Color.class);
		textMenuButtonStyle.g = 1f;
		textMenuButtonStyle.h = -1f;		
		skin.a("menuButton", textMenuButtonStyle, TextButton.TextButtonStyle.class);
		
		// sendButton repeats the common style's g and h values but uses Color.c instead of the
		// skin's black.
		TextButton.TextButtonStyle sendButtonStyle = new TextButton.TextButtonStyle();
		sendButtonStyle.m = skin.a("fontMediumSmall", BitmapFont.class);
		sendButtonStyle.n = Color.c;
		sendButtonStyle.g = 3f;
		sendButtonStyle.h = -6f;		
		skin.a("sendButton", sendButtonStyle, TextButton.TextButtonStyle.class);
		
		// offsetStyle sets no drawables, only the same g and h values as the common text styles.
		Button.ButtonStyle offsetStyle = new Button.ButtonStyle(); 
		offsetStyle.g = 3f;
		offsetStyle.h = -6f;		
		skin.a("offsetStyle", offsetStyle, Button.ButtonStyle.class);
		
		// These toggle styles pass three drawables, in the order off, down, on for sound and
		// music.
		skin.a("soundButton", new Button.ButtonStyle(skin.g("skin/sound.off"), 
				skin.g("skin/sound.down"), skin.g("skin/sound.on")), Button.ButtonStyle.class);
		skin.a("musicButton", new Button.ButtonStyle(skin.g("skin/music.off"), 
				skin.g("skin/music.down"), skin.g("skin/music.on")), Button.ButtonStyle.class);
		skin.a("tiltModeButton", new Button.ButtonStyle(skin.g("skin/tiltmode.off"), 
				skin.g("skin/tiltmode.on"), skin.g("skin/tiltmode.on")), Button.ButtonStyle.class);
		// For these buttons the third drawable is null.
		skin.a("instructionsButton", new Button.ButtonStyle(skin.g("skin/instructionsButton.up"), 
				skin.g("skin/instructionsButton.down"), null), Button.ButtonStyle.class);
		
		skin.a("fbLogoutButton", new Button.ButtonStyle(skin.g("skin/fbLogoutButton.up"), 
				skin.g("skin/fbLogoutButton.up"), null), Button.ButtonStyle.class);
		skin.a("playGamesLogoutButton", new Button.ButtonStyle(skin.g("skin/playGamesLogoutButton.up"), 
				skin.g("skin/playGamesLogoutButton.down"), null), Button.ButtonStyle.class);
		skin.a("closeButton2", new Button.ButtonStyle(skin.g("skin/closeButton.down"), 
				skin.g("skin/closeButton.up"), null), Button.ButtonStyle.class);

		skin.a("exitButton", new Button.ButtonStyle(skin.g("skin/exitButton.up"), 
				skin.g("skin/exitButton.down"), null), Button.ButtonStyle.class);

		// selectAllStyle uses the unchecked drawable for the first two slots and the checked one
		// for the third.
		skin.a("selectAllStyle", new Button.ButtonStyle(skin.g("inviteFriends/selectAll.unchecked"), 
				skin.g("inviteFriends/selectAll.unchecked"), skin.g("inviteFriends/selectAll.checked")), Button.ButtonStyle.class);
		
		// atlas.b results fill the Array fields and atlas.a results the single-region fields;
		// names with skin/ or rewards/ prefixes are read from this same atlas.
		flowerRegions = atlas.b("flower");
		honeyPotRegions = atlas.b("honeyPot");
		mushroomRegions = atlas.b("mushroom");
		hedgeLRegions = atlas.b("hedgeL"); 
		hedgeRRegions = atlas.b("hedgeR");
		beeHiveRegion = atlas.a("beeHive"); 
		dropPieceRegion = atlas.a("dropPiece");
		zPieceRegion = atlas.a("zPiece");
		webRegion = atlas.a("web");
		beePieceRegion = atlas.a("beePiece");
		
		beeHUDRegion = atlas.a("beeHUD");
		beeHUDOutlineRegion = atlas.a("beeHUDOutline");
		moves3Region = atlas.a("moves3");
		replacePiecesRegion = atlas.a("replacePieces");
		freeSwapRegion = atlas.a("freeSwap");
		stingerRegion = atlas.a("stinger");
		honeyMushRegion = atlas.a("honeyMush");
		boardWindowRegion = atlas.a("skin/boardWindow");
		beeBackRegion = atlas.a("beeBack");
		beeFrontRegion = atlas.a("beeFront");
		honeyPotSpill1Region = atlas.a("honeyPotSpill1");
		honeyPotSpill2Region = atlas.a("honeyPotSpill2");
		exitArrowRegion = atlas.a("exitArrow");

		slotBackgroundRegion = atlas.a("slotBackground");
		slotExitRegion = atlas.a("slotExit");
		slotTeleportBeeRegion = atlas.a("slotTeleportBee");
		slotSmokeRegion = atlas.a("slotSmoke");
		fenceRegion = atlas.a("fence");
		beeFenceRegion = atlas.a("beeFence");
		teleportRegion = atlas.a("teleport");
		teleportIndicator1Region = atlas.a("teleportIndicator1");
		teleportIndicator2Region = atlas.a("teleportIndicator2");
		
		beekeeperHiveRegion = atlas.a("beekeeperhive"); 
			
		vaultRegion = atlas.a("vault"); 
		lockRegion = atlas.a("lock"); 
		
		wallRegions = atlas.b("wall");
		vineRegions = atlas.b("vine");

		cellRegion = atlas.a("cell");
		cellBarsRegion = atlas.a("cellBars");
		
		wandRegion = atlas.a("wand");
		wandOutlineRegion = atlas.a("wandOutline");
		
		dripRegions = atlas.b("drip");
		dripOutlineRegion = atlas.a("dripOutline");
		
		dottedRuleRegion = atlas.a("dottedRule");
		
		giftTopRegions = atlas.b("rewards/giftTop");
		giftBottomRegions = atlas.b("rewards/giftBottom");
		
		// Same paths and class as the loadUi calls that passed the particle parameter.
		pollenPuffEffect = manager.a("data/PollenPuff.p", ParticleEffect.class);
		smokeEffect = manager.a("data/Smoke.p", ParticleEffect.class);
		brickBreakEffect = manager.a("data/BrickBreak.p", ParticleEffect.class);
		teleportOutEffect = manager.a("data/TeleportOut.p", ParticleEffect.class);
		teleportInEffect = manager.a("data/TeleportIn.p", ParticleEffect.class);
		
		commonButtonRegions = atlas.b("skin/commonButton");
		
		// Sound and music come last, after every atlas, skin and effect field is set.
		Sounds.loadSounds(manager);
		Musics.loadMusic(manager);
	}
}
