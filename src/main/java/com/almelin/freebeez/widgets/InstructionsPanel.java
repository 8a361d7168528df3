/*
 * Builds a six-page help panel whose pages are stacked as children, with one shared close button,
 * previous button and next button laid over them. The constructor creates the buttons and every
 * page up front, and each page carries its own layout fractions. showFirstPage and the two arrow
 * listeners all go through showPage, which passes true to a only for the chosen page and
 * repositions the close and next buttons from that page's anchors. Positions are fractions of the
 * stored height, offset from the horizontal middle. They only give real coordinates once D has
 * stored width and height.
 */
package com.almelin.freebeez.widgets;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.almelin.freebeez.GameAssets;
import com.almelin.freebeez.Sounds;

public class InstructionsPanel extends com.badlogic.gdx.scenes.scene2d.ui.o {
	/**
	 * Cached by D from k() and l(), and read by showPage. Before the first D call both are 0, so
	 * every position showPage computes is 0.
	 */
	private float width, height;
	/**
	 * Index into pages. It starts at 0, which lets D read pages[pageIndex] before any page has
	 * been shown.
	 */
	private int pageIndex;
	private TriStateButton closeButton;
	private BackButton prevButton;
	private LabelledImageButton nextButton;
	private InstructionPage[] pages;
    private final float gap = 0.3f;
	/**
	 * Set once in the constructor. It picks the compact fonts and layout fractions, and
	 * InstructionPage reads it for its defaults and main image size.
	 */
	private boolean compact;

    public InstructionsPanel (boolean compactScreen) {
        compact = compactScreen;

        // text styles
        String headerFont = compact ? "fontMediumLarge" : "fontMediumLarger";
        String textFont = compact ? "fontMediumSmaller" : "fontMedium";

        closeButton = new TriStateButton("skin/closeButton.up", "skin/closeButton.down");
        // Plays the click sound, then calls the panel's own a(false), the same call the
        // constructor ends with.
        closeButton.a(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
            @Override
            public void b (InputEvent event, float x, float y) {

				Sounds.SoundEnum.BUTTON_CLICK.playFull();

                InstructionsPanel.this.a(false);
            }
        });

        prevButton = new BackButton();
        prevButton.a(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
            @Override
            public void b (InputEvent event, float x, float y) {
				Sounds.SoundEnum.BUTTON_CLICK.playFull();
                // Hands pageIndex - 1 to showPage, which stores the new index itself.
                showPage(pageIndex - 1);
            }
        });

        nextButton = new LabelledImageButton("Next", textFont, "black");
        nextButton.a(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
            @Override
            public void b (InputEvent event, float x, float y) {

				Sounds.SoundEnum.BUTTON_CLICK.playFull();

                showPage(pageIndex + 1);
            }
        });

        // Five pages with a second image, then a credits page built with the one-image
        // constructor.
        pages = new InstructionPage[6];

        for (int i = 0; i < pages.length; i++) {
            InstructionPage page;

            // Each case builds one page and overrides its fractions. bodyX/bodyY place the text
            // table and secondX/secondY/secondSize the second image, all in units of height, with
            // X measured from width/2.
            switch (i) {
                case 0: {
                    page = new InstructionPage("instructions/cloud1", "instructions/instruction1");
                    page.textTable.d(new com.badlogic.gdx.scenes.scene2d.ui.Label("How to Play", GameAssets.skin, headerFont, "orange")).j();
                    page.textTable.d(new com.badlogic.gdx.scenes.scene2d.ui.Label("Match 3 flowers in a row\n      by sliding 1 flower",
							GameAssets.skin, textFont, "black")).j();
                    page.bodyX = 0;
                    page.bodyY = 0.71f;
                    // InstructionPage.D turns these into numbers. With height 600 on a compact
                    // screen it passes x = width/2 − 108, y = 90 and 240 for both size arguments.
                    page.secondX = compact ? -0.18f : -0.23f;
                    page.secondY = compact ? 0.15f : 0.09f;
                    page.secondSize = compact ? 0.4f : 0.45f;
                    break;
                }
                case 1: {
					// The compact text is split over three lines instead of two.
					String secondText = compact ?
							"    Help the beez escape\n       by clearing a path.\nRotate the board as needed." :
							"Help the beez escape by clearing a path.\n          Rotate the board as needed.";
                    page = new InstructionPage(compact ? "instructions/cloud1" : "instructions/cloud2", "instructions/instruction2");
                    page.textTable.d(new com.badlogic.gdx.scenes.scene2d.ui.Label(secondText, GameAssets.skin, textFont, "black")).j();
                    page.bodyX = 0;
                    page.bodyY = compact ? 0.68f : 0.79f;
                    page.secondX = compact ? -0.18f : -0.28f;
                    page.secondY = compact ? 0.16f : 0.14f;
                    page.secondSize = compact ? 0.42f : 0.56f;
                    // This is the only page that overrides the close-button anchor and next-button
                    // position set by the InstructionPage constructor. Every other page keeps
                    // those defaults.
                    page.anchorX = compact ? 0.4f : 0.62f;
                    page.anchorY = compact ? 0.75f : 0.84f;
                    page.textX = compact ? 0.3f : 0.53f;
                    page.textY = compact ? 0.1f : 0.13f;
                    break;
                }
                case 2: {
                    page = new InstructionPage("instructions/cloud1", "instructions/instruction3");
                    page.textTable.d(new com.badlogic.gdx.scenes.scene2d.ui.Label("Match 4 flowers to\n create a mushroom", GameAssets.skin, textFont, "black")).j();
                    page.bodyX = 0;
                    page.bodyY = 0.71f;
                    page.secondX = compact ? -0.18f : -0.21f;
                    page.secondY = compact ? 0.23f : 0.20f;
                    page.secondSize = compact ? 0.34f : 0.38f;
                    break;
                }
                case 3: {
                    page = new InstructionPage("instructions/cloud1", "instructions/instruction4");
                    page.textTable.d(new com.badlogic.gdx.scenes.scene2d.ui.Label("Match 5 flowers in an ", GameAssets.skin, textFont, "black"));
                    page.textTable.d(new com.badlogic.gdx.scenes.scene2d.ui.Label("L", GameAssets.skin, textFont, "orange"));
                    page.textTable.d(new com.badlogic.gdx.scenes.scene2d.ui.Label(" or ", GameAssets.skin, textFont, "black"));
                    page.textTable.d(new com.badlogic.gdx.scenes.scene2d.ui.Label("T", GameAssets.skin, textFont, "orange")).j();
                    page.textTable.d(new com.badlogic.gdx.scenes.scene2d.ui.Label(" shape to create a honeypot", GameAssets.skin, textFont, "black")).b(4);
                    page.bodyX = 0;
                    page.bodyY = 0.71f;
                    page.secondX = compact ? -0.1f : -0.13f;
                    page.secondY = 0.27f;
                    page.secondSize = compact ? 0.25f : 0.28f;
                    break;
                }
                case 4: {
                    page = new InstructionPage("instructions/cloud1", "instructions/instruction5");
                    page.textTable.d(new com.badlogic.gdx.scenes.scene2d.ui.Label("Match 5 flowers to\n  create a beehive", GameAssets.skin, textFont, "black")).j();
                    page.bodyX = 0;
                    page.bodyY = 0.71f;
                    page.secondX = compact ? -0.2f : -0.27f;
                    page.secondY = compact ? 0.18f : 0.16f;
                    page.secondSize = compact ? 0.4f : 0.45f;
                    break;
                }
                case 5: {
                    // No second image, so secondImage stays null and InstructionPage.D skips it.
                    // secondX, secondY and secondSize are never set on this page.
                    page = new InstructionPage("instructions/cloud1");
					com.badlogic.gdx.scenes.scene2d.ui.Label credits = new com.badlogic.gdx.scenes.scene2d.ui.Label("Game and Software\n"
                      + "Copyright 2014-2018 Acme Makers\n"
                      + "\nArt by Sketch Co."
                      + "\nhttp://www.art.example/"
                      + "\n\nGame built with libGDX,"
                      + "\na cross-platform game development framework"
                      + "\nhttp://libgdx.badlogicgames.com/"
                      + "\n\nFull credits at http://maker.example/credits/"
					  + "\nSend Questions/Comments to contact@maker.example",
						GameAssets.skin, "fontVerySmall", "black");
                    credits.a(8, 1);
                    page.textTable.d(credits).j();
                    page.bodyX = 0;
                    page.bodyY = 0.5f;
                    break;
                }
                default: {
                    page = new InstructionPage("instructions/cloud1", "instructions/instruction1");
                    page.textTable.d(new com.badlogic.gdx.scenes.scene2d.ui.Label("Page " + Integer.toString(i + 1), GameAssets.skin, textFont, "black"));
                }
            }

            b(page);
            pages[i] = page;
        }

        b(closeButton);
        b(prevButton);
        b(nextButton);

        // The constructor ends with a(false). showFirstPage passes true before showing page 0.
        a(false);
    }
    
    /**
     * Expects an index from 0 to pages.length - 1. Each page gets a(i == index), so exactly one
     * page gets true. pages[pageIndex] is then indexed directly, which throws
     * ArrayIndexOutOfBoundsException for any index outside that range, after pageIndex is already
     * set.
     */
    private void showPage (int index) {
        for (int i = 0; i < pages.length; i++)
            pages[i].a(i == index);

        pageIndex = index;
        // The previous button gets false on the first page and the next button gets false on the
        // last. For index 5 of 6, prev gets true and next gets false.
        prevButton.a(pageIndex > 0);
        nextButton.a(pageIndex < pages.length - 1);

        // The button positions use the new page's anchors, so page 1's own values only take effect
        // while it is current. For example, non-compact with width 1000 and height 600, the
        // default anchorX 0.5 gives the close button x = 500 + 300 = 800.
        closeButton.a(width * 0.5f + height * pages[pageIndex].anchorX, height * pages[pageIndex].anchorY);
        // Math.round keeps the next button on whole units. D repeats the same formula, so both
        // calls agree.
        nextButton.a(Math.round(width / 2 + height * pages[pageIndex].textX), Math.round(height * pages[pageIndex].textY));
    }

	@Override
    public void D() {
		super.D();

        // Stored for showPage, which runs outside D but needs the same numbers.
        width = k();
        height = l();

		// Reads pages[pageIndex], so after D the close and next buttons match the current page.
		// The last two arguments are both 0.15 × height.
		closeButton.a(width * 0.5f + height * pages[pageIndex].anchorX, height * pages[pageIndex].anchorY, height * 0.15f, height * 0.15f);

		// back button
		float backOffsetX = compact ? -height * 0.3f : 0;
		prevButton.setBoundsScaled(height);
        // The previous button sits at fixed fractions of height, the same on every page.
        prevButton.a(height * 0.05f, height * 0.07f);

        nextButton.a(Math.round(width / 2 + height * pages[pageIndex].textX), Math.round(height * pages[pageIndex].textY));

        // Every page, current or not, gets c(width, height), so all pages are laid out against the
        // panel's own dimensions.
        for (int i = 0; i < pages.length; i++)
            pages[i].c(width, height);
    }

    /**
     * Calls a(true) and jumps to page 0. This resets pageIndex and the arrow states wherever the
     * last viewing stopped.
     */
    public void showFirstPage () {
        a(true);
        showPage(0);
    }

    /**
     * One page made of a main image, a text table and an optional second image, placed by D. It
     * reads compact from the enclosing panel. Its float fields are fractions of height, filled in
     * by the panel's constructor after construction.
     */
    private class InstructionPage extends com.badlogic.gdx.scenes.scene2d.ui.o {
        com.badlogic.gdx.scenes.scene2d.ui.Image image;
        Table textTable;
        com.badlogic.gdx.scenes.scene2d.ui.Image secondImage;

        /**
         * text table position
         */
        float bodyX, bodyY;

        /**
         * second image
         */
        float secondX, secondY, secondSize;

        /**
         * close button anchor
         */
        float anchorX, anchorY;

        /**
         * next button anchor
         */
        float textX, textY;

		/**
		 * Sets the default close-button anchor and next-button position. The two-image constructor
		 * chains here first, so the panel can override any of these afterwards.
		 */
		InstructionPage (String mainImage) {
            image = new com.badlogic.gdx.scenes.scene2d.ui.Image(GameAssets.skin.g(mainImage), Scaling.fillY);

            textTable = new Table();

            b(image);
            b(textTable);

            anchorX = compact ? 0.4f : 0.5f;
            anchorY = 0.75f;
            textX = compact ? 0.3f : 0.45f;
            textY = compact ? 0.1f : 0.16f;
		}

        /**
         * The second image is added after the main image and the text table.
         */
        InstructionPage (String mainImage, String secondaryImage) {
            this(mainImage);

            secondImage = new com.badlogic.gdx.scenes.scene2d.ui.Image(GameAssets.skin.g(secondaryImage), Scaling.fillY);
            b(secondImage);
        }

        @Override
        public void D() {
            super.D();

            // The main image gets 0.9 × height on compact screens and 1.02 × height otherwise. It
            // is then offset from (width/2, height/2) by half of its own k() and l().
            image.c(width, compact ? height * 0.9f : height * 1.02f );
            image.a(width / 2 - image.k() / 2, height / 2 - image.l() / 2);

            // bodyX is an offset from width/2 in units of height. bodyY of 0.71 with a height of
            // 600 gives 426.
            textTable.a(width / 2 + height * bodyX, height * bodyY);

            if (secondImage != null)
                secondImage.a(width / 2 + height * secondX, height * secondY, height * secondSize, height * secondSize);
        }
    }
}
