/*
 * Shows one stage's levels as a grid of hexagonal buttons inside a SnappingDragBox, with a
 * LivesTimeBar, a CoinsPanel and a CoinBuyDialog, and sends a tapped level on to a demo, test,
 * game or out-of-lives screen. The private constructor builds the grid with buildLevelGrid,
 * centers it with centerGroup and then scrolls to a chosen button. The GameScreen constructor adds
 * an unlock sequence on its own TweenManager. That sequence moves cursorPosition from the finished
 * level's button to nextLevelButton, fades that button's lock and overlay, and then switches
 * screens. animating, cursorPosition and nextLevelButton are the state shared between those tweens
 * and render, which makes the scroll pane follow cursorPosition while animating is true.
 */
package com.almelin.freebeez.screens;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.o;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Scaling;
import com.almelin.freebeez.GameAssets;
import com.almelin.freebeez.LevelMap;
import com.almelin.freebeez.LivesTimer;
import com.almelin.freebeez.Progress;
import com.almelin.freebeez.Settings;
import com.almelin.freebeez.Sounds;
import com.almelin.freebeez.tutorial.Demo;
import com.almelin.freebeez.widgets.BackButton;
import com.almelin.freebeez.widgets.CoinBuyDialog;
import com.almelin.freebeez.widgets.CoinsPanel;
import com.almelin.freebeez.widgets.LivesTimeBar;
import com.almelin.freebeez.widgets.SnappingDragBox;

public class LevelSelectScreen extends BaseScreen {
	private final float buttonSpacing = 10;
	/**
	 * Fraction of the padding argument added to both extents of the grid's bounding box in
	 * centerGroup; with padding = viewHeight = 720 this adds 216 to each.
	 */
	private final float paddingRatio = 0.3f;
	/**
	 * Grid step per gridPosition unit, multiplied by buttonSize in buildLevelGrid; column 2 at
	 * buttonSize 0.5 lands at 2*118*0.5 = 118.
	 */
	private final int cellWidth = 118, cellHeight = 69;
	/**
	 * buttonScale is the share of viewHeight that sets buttonSize in the constructor.
	 */
	private final float buttonScale = 0.35f, overlayScale = 0.3f;
	
	private Image background;
	private Table rootTable;
	private TweenManager timeline;
	/**
	 * True only while the cursorPosition tween runs; it switches render into its catch-up loop.
	 */
	boolean animating;
	/**
	 * A scale factor for the button art, not a pixel size; buildLevelGrid receives it as its own
	 * buttonScale parameter.
	 */
	float buttonSize;
    o levelGroup;
	private SnappingDragBox scrollPane;
	private LivesTimeBar topBar;
	private CoinBuyDialog levelInfo;
	private CoinsPanel bottomBar;
	/**
	 * nextLevelButton and cursorPosition are set only by the GameScreen constructor; render reads
	 * them only while animating is true, and only that constructor's tweens set it.
	 */
	LevelButton nextLevelButton;
	Vector2 cursorPosition;
    
	/**
	 * selectedLevel works in two ways: it is passed to buildLevelGrid as extraLevel, which forces
	 * that level's button locked, and the view focuses on the button for selectedLevel-1. With -1
	 * no extra level is locked and the view focuses on the furthest unlocked button.
	 */
	private LevelSelectScreen(int stageNumber, int selectedLevel) {
		background = new Image(GameAssets.skin.g("backgrounds/turquoiseHoneycomb"), Scaling.fill);
		stage.b(background);
		rootTable = new Table(GameAssets.skin);
		rootTable.f(true);
		stage.b(rootTable);

		timeline = new TweenManager();
		animating = false;
		// Example: viewHeight 720 and a drawable value of 126 give 720*0.35/126 = 2.0.
		buttonSize = viewHeight * buttonScale / GameAssets.skin.g("skin/levelButton.up").f();
		levelGroup = buildLevelGrid(stageNumber, buttonSize, selectedLevel);
		Container containerGroup = new Container();
		containerGroup.d(levelGroup);
		// Padding is viewHeight, so the grid gets a margin worth 30% of viewHeight, split evenly
		// on both sides.
		centerGroup(containerGroup, levelGroup, viewHeight);
		scrollPane = new SnappingDragBox(containerGroup, false, false, true);
		scrollPane.a(Actions.a(Actions.a(0f), Actions.c(0.3f)));
		
		
		BackButton backButton = new BackButton();
		backButton.l(viewHeight);
		
		backButton.a(new ClickListener() {
			@Override
			public void b(InputEvent event, float x, float y) {
				Sounds.SoundEnum.BUTTON_CLICK.playFull();
				((Game) Gdx.a.a()).a(new EpisodeScreen(LevelSelectScreen.this));
				LevelSelectScreen.this.e();
			}
		});

		// With keycode 4, levelInfo.h() decides whether the key is passed to levelInfo or leads
		// back to EpisodeScreen; the method returns false for every key.
		backButton.a(new InputListener() {
			@Override
			public boolean b(InputEvent event, int keycode) {
				// 4 is the back key
				if(keycode == 4) {
					if(levelInfo.h())
						levelInfo.a(false);
					else {
						((Game) Gdx.a.a()).a(new EpisodeScreen(LevelSelectScreen.this));
						LevelSelectScreen.this.e();
					}
				}
				return false;
			}
		});
				
		topBar = new LivesTimeBar(stage.m());
		topBar.e(viewHeight * 0.12f);

		levelInfo = new CoinBuyDialog(isDemo);
				
		bottomBar = new CoinsPanel(levelInfo);
		bottomBar.e(viewHeight * 0.13f);
		
		rootTable.d(scrollPane).b(viewWidth).c(viewHeight);
		
		stage.b(backButton);
		stage.b(topBar);
		stage.b(bottomBar);
		stage.b(levelInfo);
		stage.d(backButton);

		Gdx.d.a(stage);
		Gdx.d.b(true);
		
		// resize runs before the focus button is looked up, so the view-size-dependent layout is
		// in place when its coordinates are read.
		resize(Gdx.b.b(), Gdx.b.c());
		rootTable.l_();
		LevelButton focusButton;
		if(selectedLevel == -1)
			focusButton = findFurthestUnlocked(levelGroup);
		else
			focusButton = findButtonByLevel(levelGroup, selectedLevel-1);
		// From the GameScreen constructor, selectedLevel is levelNumber+1, so this focuses the
		// level just played.
		scrollPane.d(focusButton.i(), focusButton.j(), focusButton.k(), focusButton.l());
		scrollPane.r(0.5f);
	}

	/**
	 * Focuses the furthest unlocked level and forces no extra level locked.
	 */
	public LevelSelectScreen(int stageNumber) {
		this(stageNumber, -1);
	}
	
	/**
	 * Calls the private constructor with levelNumber+1, so the next level starts out locked even
	 * if progress already unlocked it; the tween chain below then reveals it. completedLevel
	 * (game.targetLevel) is the level opened at the end.
	 */
	public LevelSelectScreen(final GameScreen game) {
		this(game.episode, game.levelNumber+1);
		
		final int nextLevel = game.levelNumber + 1;
		final int completedLevel = game.targetLevel;
		LevelButton currentButton = findButtonByLevel(levelGroup, game.levelNumber);
		nextLevelButton = findButtonByLevel(levelGroup, nextLevel);
		
		cursorPosition = new Vector2(currentButton.i(), currentButton.j());
		stage.a(1.0f);
		
		// The chain runs on timeline, which only render advances. The first callback sets
		// animating and starts a 2.0 tween of cursorPosition toward nextLevelButton. When that
		// tween ends, animating is cleared, the unlock sound plays, the lock and overlay images
		// are faded, and a final callback picks the next screen.
		Tween.b(new TweenCallback() {
			@Override
			public void a(int type, BaseTween<?> source) {
				animating = true;
				Tween.a(cursorPosition, 3, 2.0f).a(nextLevelButton.i(), nextLevelButton.j())
					.a(new TweenCallback() {
						@Override
						public void a(int type, BaseTween<?> source) {
							animating = false;
							Sounds.SoundEnum.LEVEL_UNLOCK.playFull();
							Timeline.q().a(Tween.a(nextLevelButton.lockImage, 12, 1.0f).d(0f)).r()
								.a(Tween.a(nextLevelButton.overlayImage, 12, 1.0f).d(0f))
								.a(Tween.b(new TweenCallback() {
									@Override
									public void a(int type, BaseTween<?> source) {
										// transitionFlag (the menu button) takes priority. Otherwise this uses the
										// same demo-level rule as a button click.
										if(game.transitionFlag)
											((Game) Gdx.a.a()).a(new MainMenuScreen());
										else
											if(Demo.isDisabledLevel(completedLevel) && Progress.current.getHighLevel() <= completedLevel)
												((Game) Gdx.a.a()).a(new DemoScreen(completedLevel));
											else
												((Game) Gdx.a.a()).a(new GameScreen(completedLevel));
										LevelSelectScreen.this.e();
									}
								}).a(1.2f))
								.t().a(timeline);
						}
					}).a(timeline);
			}
		}).a(0.5f).a(timeline);
	}
	
	/**
	 * Precondition: the group has at least one child, since child 0 is read without a check. The
	 * method takes the min and max extents over all buttons, adds padding*paddingRatio to the
	 * width and height, sizes the container to match, and shifts every button by the same offset
	 * so the box's center lands on the container's center. Example: extents 100..500 and padding
	 * 1000 give totalWidth 700 and offsetX 350-300 = 50, so the buttons span 150..550 with 150
	 * spare on each side.
	 */
	private void centerGroup(Container container, Group group, float padding) {
		LevelButton button = (LevelButton) group.A().a(0);
		float	minX = button.i(),
				maxX = button.i() + button.k(),
				minY = button.j(),
				maxY = button.j()+ button.l();
		
		for(int a = 1; a < group.A().b; a++) {
			button = (LevelButton) group.A().a(a);
			if(button.i() < minX)
				minX = button.i();
			if(button.i() + button.k() > maxX)
				maxX = button.i() + button.k();
			if(button.j() < minY)
				minY = button.j();
			if(button.j()+ button.l() > maxY)
				maxY = button.j()+ button.l();
		}

		float totalWidth = maxX - minX,
			totalHeight = maxY - minY;
		totalWidth += padding*paddingRatio;
		totalHeight += padding*paddingRatio;
			
		container.f(totalWidth, totalHeight);
		
		float offsetX = totalWidth / 2 - (maxX + minX) / 2;
		float offsetY = totalHeight / 2 - (maxY + minY) / 2;
		for(int a = 0; a < group.A().b; a++) {
			button = (LevelButton) group.A().a(a);
			button.b(offsetX, offsetY);				
		}
	}
	
	/**
	 * The buttonScale parameter here is buttonSize from the constructor and hides the 0.35 field.
	 * stageInfo[0] is the stage's first level and stageInfo[1] is its level count.
	 */
	private o buildLevelGrid(int stageNumber, float buttonScale, int extraLevel) {
		Array<LevelButton> buttons = new Array<LevelButton>();
		
		int[] stageInfo = LevelMap.getStageInfo(stageNumber);
		int firstLevel = stageInfo[0];
		int levelCount = stageInfo[1];

		boolean locked;
		int level;
		for(int levelNum = 0; levelNum < levelCount; levelNum++) {
			level = firstLevel + levelNum;
			// Example: high level 7 with extraLevel 8 locks 8 and up. An extraLevel at or below
			// the high level is locked as well. LevelMap.isExtended() overrides both cases and
			// leaves every button open.
			locked = (level > Progress.current.getHighLevel() || level == extraLevel) && !LevelMap.isExtended();
			final LevelButton button = new LevelButton(level,
            	GameAssets.skin,
            	"offsetStyle",
            	LevelMap.getLevelData(level),
            	Progress.current.getLevelSt(level),
            	locked,
            	buttonScale);
			final int index = level;
            button.a(new ClickListener() {
				@Override
				public void b(InputEvent event, float x, float y) {
                    if(!button.I()) {
                    	Sounds.SoundEnum.BUTTON_CLICK.playFull();
                    	// With lives, a level counts as a demo only while the player's high level
                    	// has not passed it; otherwise Settings.ratingShown chooses GameTestScreen
                    	// over GameScreen. With no lives the tap always leads to OutOfLivesScreen.
                    	if(LivesTimer.getLives() > 0) {
                    	    if(Demo.isDisabledLevel(index) && Progress.current.getHighLevel() <= index)
                    		    ((Game) Gdx.a.a()).a(new DemoScreen(index));
                    	    else if(Settings.ratingShown)
                    	        ((Game) Gdx.a.a()).a(new GameTestScreen(index, 1));
                    	    else
                    	        ((Game) Gdx.a.a()).a(new GameScreen(index));  
                    	} else
                    	    ((Game) Gdx.a.a()).a(new OutOfLivesScreen(index));
                    	LevelSelectScreen.this.e();
                    }
                }
            });
            buttons.a(button);
		}
		
		LevelButton currentHighest;
		o retVal = new o();
		// This is a selection sort that picks one button per pass, so it takes quadratic time.
		// Children are added in this order, and findFurthestUnlocked and findButtonByLevel scan in
		// it. Example: grid positions (0,1), (1,0), (0,2) are added as (0,2), (0,1), (1,0).
		while(buttons.b > 0) {
			// take the leftmost column first, and within a column the highest row
			currentHighest = buttons.a(0);
			for(LevelButton thisButton : buttons) {
				if( (thisButton.gridPosition[0] < currentHighest.gridPosition[0]) ||
					(thisButton.gridPosition[0] == currentHighest.gridPosition[0]
					&&
					(thisButton.gridPosition[1] > currentHighest.gridPosition[1]) ) ) {
					currentHighest = thisButton;
				}
			}
			
			final LevelButton finalButton = currentHighest;
			retVal.b(finalButton);
			buttons.c(finalButton, true);
			// Pixel placement is gridPosition times the cell size times the scale; at buttonScale
			// 2, (1,0) goes to 236 and 0.
			finalButton.a(
				finalButton.gridPosition[0]*cellWidth*buttonScale, 
				finalButton.gridPosition[1]*cellHeight*buttonScale);
		}

		return retVal;
	}
	
	/**
	 * Scans the buttons from last to first and keeps the highest levelNumber that passes the I()
	 * check. bestNumber starts at 0, so a level 0 button is never chosen by the comparison. If
	 * nothing qualifies, retIndex stays 0 and the first child is returned.
	 */
	LevelButton findFurthestUnlocked(Group group) {
		int retIndex = 0;
		LevelButton thisButton, highestButton = null;
		Array<Actor> buttons = group.A();
		int bestNumber = 0;
		for(int a = buttons.b-1; a >= 0; a--) {
			thisButton = (LevelButton)buttons.a(a);
			if(!thisButton.I() &&
				thisButton.levelNumber > bestNumber) {
				bestNumber = thisButton.levelNumber;
				retIndex = a;
			}
		}
		highestButton = (LevelButton)buttons.a(retIndex);

		return highestButton;
	}
	
	/**
	 * Returns null when no child has that levelNumber; the first match found from the end wins.
	 */
	LevelButton findButtonByLevel(Group group, int levelNumber) {
		LevelButton thisButton, retVal = null;
		Array<Actor> buttons = group.A();
		
		for(int a = buttons.b-1; a >= 0; a--) {
			thisButton = (LevelButton)buttons.a(a);
			if(thisButton.levelNumber == levelNumber) {
				retVal = thisButton;
				break;
			}
		}
		
		return retVal;
	}
	
	@Override
	public void render(float delta) {
		super.render(delta);

		float prevScrollPaneX, prevScrollpaneY;
		if(animating) {
			do {
				prevScrollPaneX = scrollPane.S();
			    prevScrollpaneY = scrollPane.T();
				timeline.a(delta);
				scrollPane.d(cursorPosition.d,
		    		   cursorPosition.e,
		    		   nextLevelButton.k(),
		    		   nextLevelButton.l());
		    	stage.a(delta);
		    } while(scrollPane.S() == prevScrollPaneX
		    		&&
		    		scrollPane.T() == prevScrollpaneY
		    		&&
		    		animating);
		} else {
			timeline.a(delta);
	    	stage.a(delta);
		}

		Gdx.g.glClearColor(0, 0, 0, 1);
        Gdx.g.glClear(com.badlogic.gdx.graphics.GL20.GL_COLOR_BUFFER_BIT);

		stage.a();
	}
	
	@Override
	public void resize(int width, int height) {
		super.resize(width, height);
		background.c(viewWidth, viewHeight);

		rootTable.e(scrollPane).b(viewWidth).c(viewHeight);
		rootTable.m_();
		topBar.updateLayout(viewWidth, viewHeight, isDemo);
		bottomBar.updateLayout(viewWidth, viewHeight, isDemo);
		levelInfo.c(viewWidth, viewHeight);
	}
	
	/**
	 * A Button made of layered images, with a lock and overlay for locked levels and a star image
	 * for unlocked ones. Its hit test is limited to a hexagon computed once in the constructor.
	 */
	private class LevelButton extends Button {
		int[] gridPosition;
		int levelNumber;
		Image upImage;
		Image downImage;
	    Image overlayImage;
	    Image starImage;
	    Image lockImage;

		/**
		 * Each slope and offset pair is one hexagon edge, y = slope*x + offset, in the button's
		 * local coordinates.
		 */
		private float lowerLeftSlope;
		private float lowerLeftOffset;
		private float upperLeftSlope;
		private float upperLeftOffset;
		private float upperRightSlope;
		private float upperRightOffset;
		private float lowerRightSlope;
		private float lowerRightOffset;

		private LevelButton(int levelNumber, Skin skin,
				String styleName, int[] gridPosition, int stars, boolean locked, float buttonScale) {
			super(skin, styleName);
			this.gridPosition = gridPosition;
			this.levelNumber = levelNumber;
				
			Group imageSubGroup = new Group();
			d(imageSubGroup).g().b();
			
			upImage = new Image(GameAssets.skin.g("skin/levelButton.up"));
			downImage = new Image(GameAssets.skin.g("skin/levelButton.down"));
			overlayImage = new Image(GameAssets.skin.g("skin/levelButtonOverlay"));
			final Label levelNumberLabel = new Label(Integer.toString(levelNumber), skin, "whiteMedium");
			// Stars 2 and 3 pick their own art; any other value, 0 included, uses star1, but an
			// unlocked button shows the star only when stars > 0.
			switch(stars) {
			case 2:
				starImage = new Image(skin, "skin/star2");
				break;
			case 3:
				starImage = new Image(skin, "skin/star3");
				break;
			default:
				starImage = new Image(skin, "skin/star1");
			}
			lockImage = new Image(skin, "skin/levelLock");
			
			imageSubGroup.b(upImage);
			imageSubGroup.b(downImage);
			imageSubGroup.b(levelNumberLabel);
			imageSubGroup.b(overlayImage);
			imageSubGroup.b(starImage);
			imageSubGroup.b(lockImage);

			upImage.c(upImage.k()*buttonScale, upImage.l()*buttonScale);
			downImage.c(downImage.k()*buttonScale, downImage.l()*buttonScale);
			overlayImage.c(overlayImage.k()*buttonScale, overlayImage.l()*buttonScale);
			starImage.c(starImage.k()*buttonScale*0.98f, starImage.l()*buttonScale*1.005f);
			lockImage.c(lockImage.k()*buttonScale, lockImage.l()*buttonScale);
			
			// The literal offsets here are base-art units multiplied by buttonScale, so the layout
			// keeps its proportions at every scale.
			c(169 * buttonScale, 146 * buttonScale);
			levelNumberLabel.a(85 * buttonScale - levelNumberLabel.k() / 2, 101 * buttonScale - levelNumberLabel.l() / 2);
			
			upImage.a(0*buttonScale, -19*buttonScale);
			downImage.a(0*buttonScale, -19*buttonScale);
			overlayImage.a(12*buttonScale, 9*buttonScale);
			starImage.a(12*buttonScale, 9*buttonScale);
			lockImage.a(72*buttonScale, 25*buttonScale);
		
			downImage.a(false);
			overlayImage.a(false);
			if(locked) {
				e(true);
				overlayImage.a(true);
				starImage.a(false);
			} else {
				lockImage.a(false);
				starImage.a(stars > 0);
			}

			upImage.a(Touchable.disabled);
			downImage.a(Touchable.disabled);
			levelNumberLabel.a(Touchable.disabled);
			starImage.a(Touchable.disabled);
			lockImage.a(Touchable.disabled);
			a(Touchable.enabled);

			// edges of the hexagonal outline, used by the hit test
			float imgRelUpperLeftEdge = 0.24260356f * k(),
			imgRelUpperRightEdge = 0.74556214f * k(),
			imgRelRight = k(),
			imgRelRightMid = 0.50f * l(),
			imgRelTop = l();
				
				// With k() as W and l() as H, these lines pass through the hexagon corners (0,
				// H/2), (0.2426W, H), (0.7456W, H), (W, H/2), (0.7456W, 0) and (0.2426W, 0). For
				// example, upperRightSlope*W + upperRightOffset works out to H/2. They are
				// computed once, so k() and l() as they stand at construction fix the hit area.
				lowerLeftSlope = - imgRelRightMid / imgRelUpperLeftEdge;
				lowerLeftOffset = imgRelRightMid;
				upperLeftSlope = ( imgRelTop - lowerLeftOffset) / imgRelUpperLeftEdge;
				upperLeftOffset = lowerLeftOffset;
				upperRightSlope = ( upperLeftOffset - imgRelTop ) / ( imgRelRight - imgRelUpperRightEdge);
				upperRightOffset = ( (upperLeftOffset-imgRelTop)*imgRelRight ) / ( imgRelUpperRightEdge - imgRelRight ) + upperLeftOffset;
				lowerRightSlope = ( upperLeftOffset ) / ( imgRelRight - imgRelUpperRightEdge );
				lowerRightOffset = ( upperLeftOffset*imgRelRight ) / ( imgRelUpperRightEdge - imgRelRight ) + upperLeftOffset;
		}
		
		@Override
		public void a(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {
			// The two images are toggled on every draw from j_() and I(), so exactly one of them
			// is visible at a time.
			if(j_() && !I()) {
				upImage.a(false);
				downImage.a(true);
			} else { 
				upImage.a(true);
				downImage.a(false);
			}
			super.a(batch, parentAlpha);
		}

		@Override
		public Actor a(float x, float y, boolean touchable) {
			if (y < 0 || y >= l()) return null;
			if (y < lowerLeftSlope * x + lowerLeftOffset) return null;
			if (y > upperLeftSlope * x + upperLeftOffset) return null;
			if (y > upperRightSlope * x + upperRightOffset) return null;
			if (y < lowerRightSlope * x + lowerRightOffset) return null;
			return this;
		}
	}
}
