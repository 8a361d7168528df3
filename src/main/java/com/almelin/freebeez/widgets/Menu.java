/*
 * Builds a settings button and a table of feature buttons that starts with panel.a(false).
 * Clicking the settings button inverts the value read from panel.h() and passes it back to
 * panel.a. createButton builds one button per ButtonType and wires its listener to flip and save
 * the matching Settings flag. It then appends the button to the table. Each time D() runs, it
 * sizes the settings button and the table from the height stored at construction and places the
 * table at the button's i() and j() values.
 */
package com.almelin.freebeez.widgets;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.almelin.freebeez.GameAssets;
import com.almelin.freebeez.Musics;
import com.almelin.freebeez.Settings;
import com.almelin.freebeez.Sounds;

/**
 * in game settings menu
 */
public class Menu
        extends com.badlogic.gdx.scenes.scene2d.ui.o {
    public SwitchImageButton settingsButton;
    private float width, height;
    /**
     * The settings button's second size value is this fraction of height: with height 800 it is
     * 104.
     */
    private final float scale = 0.13f;

    /**
     * Null until the first INSTRUCTIONS click, then reused by every later click.
     */
    private InstructionsPanel instructionsDialog;
    private Table panel;
    private float buttonSize;
    private boolean tiltMode;


    public Menu(final float width, final float height, final float posX, final float posY, final float buttonSize, final boolean tiltMode) {
        this.width = width;
        this.height = height;

        settingsButton = new SwitchImageButton(GameAssets.skin, "offsetStyle", "skin/settingsButton.up", "skin/settingsButton.down");
        settingsButton.setOffsets(0.025f, 0.24f, 0.675f, 0.89f, 0.12777779f, 0.54444444f, 0.9611111f);

        settingsButton.a(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
            @Override
            public void b(InputEvent event, float x, float y) {
                Sounds.SoundEnum.BUTTON_CLICK.playFull();
                // panel is read when the click happens, not when the listener is built, so
                // assigning it a few lines below still works.
                panel.a(!panel.h());
            }
        });

        // setup panel holding features buttons
        panel = new Table();
        panel.a(GameAssets.skin.g("skin/cloudSettings"));
        panel.a(false);

        this.buttonSize = buttonSize;
        this.tiltMode = tiltMode;

        b(panel);
        b(settingsButton);

        // The panel takes its own position from this button each time D() runs.
        settingsButton.a(posX, posY);
    }


    @Override
    public void D() {
        super.D();

        final float height = this.height;
        // With height 800, the second value is 0.13·800 = 104 and the first is 104 times
        // settingsButton.getScale().
        settingsButton.c(height * scale * settingsButton.getScale(), height * scale);

        panel.a(settingsButton.i(), settingsButton.j());
        // With height 800, the first value is 336. If panel.A().b is 3, the second is 336·(0.9 +
        // 0.19) = 366.24, so each unit of that value adds 0.3·336 to the second value.
        panel.c(height * 0.42f, height * 0.42f * (panel.A().b * 0.3f + 0.19f));
    }


    public com.badlogic.gdx.scenes.scene2d.ui.Button createButton(ButtonType button) {
        // newButton stays null unless a case builds one; the creation flag keeps the shared setup
        // below from running on null.
        com.badlogic.gdx.scenes.scene2d.ui.Button newButton = null;
        boolean creation = false;

        // A null ButtonType makes this switch throw NullPointerException.
        switch (button) {
            case SOUND_ENABLE:
                newButton = new com.badlogic.gdx.scenes.scene2d.ui.Button(GameAssets.skin, "soundButton");
                newButton.d(Settings.soundEnabled);

                newButton.a(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
                    @Override
                    public void b(InputEvent event, float x, float y) {
                        // The flag flips before the click sound plays and is saved after it.
                        Settings.soundEnabled = !Settings.soundEnabled;
                        Sounds.SoundEnum.BUTTON_CLICK.playFull();

                        Settings.save();
                    }
                });

                creation = true;
                break;

            case MUSIC_ENABLE:
                newButton = new com.badlogic.gdx.scenes.scene2d.ui.Button(GameAssets.skin, "musicButton");
                newButton.d(Settings.musicEnabled);

                newButton.a(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
                    @Override
                    public void b(InputEvent event, float x, float y) {
                        Sounds.SoundEnum.BUTTON_CLICK.playFull();
                        // Unlike the sound button, the click plays before the flip. The new saved
                        // value then picks Musics.fadeIn or Musics.fadeOut.
                        Settings.musicEnabled = !Settings.musicEnabled;
                        Settings.save();

                        if (Settings.musicEnabled) {
                            Musics.fadeIn();
                        } else {
                            Musics.fadeOut();
                        }
                    }
                });

                creation = true;
                break;

            case INSTRUCTIONS:
                newButton = new com.badlogic.gdx.scenes.scene2d.ui.Button(GameAssets.skin, "instructionsButton");

                newButton.a(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
                    @Override
                    public void b(InputEvent event, float x, float y) {
                        Sounds.SoundEnum.BUTTON_CLICK.playFull();

                        // The panel is created and added to this Menu only once. It is sized to
                        // the width and height given to the constructor, which D() does not
                        // change.
                        if (instructionsDialog == null) {
                            instructionsDialog = new InstructionsPanel(tiltMode);
                            Menu.this.b(instructionsDialog);
                            instructionsDialog.a(0, 0, width, height);
                        }

                        // Every click, including the first, passes false to panel.a and then shows
                        // the instructions from the first page.
                        panel.a(false);
                        instructionsDialog.showFirstPage();
                    }
                });

                creation = true;
                break;

            case TILT_MODE:
                // Without tilt support no button is built, creation stays false, and createButton
                // returns null without adding anything to the panel.
                if (Settings.tiltSupported) {
                    newButton = new com.badlogic.gdx.scenes.scene2d.ui.Button(GameAssets.skin, "tiltModeButton");
                    newButton.a(Settings.tiltSupported);
                    newButton.d(Settings.tiltMode);

                    newButton.a(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
                        @Override
                        public void b(InputEvent event, float x, float y) {
                            Sounds.SoundEnum.BUTTON_CLICK.playFull();
                            Settings.tiltMode = !Settings.tiltMode;

                            Settings.save();
                        }
                    });

                    creation = true;
                }

                break;

            case QUIT:
                // QUIT gets no listener here, so the caller must attach its action to the returned
                // button.
                newButton = new com.badlogic.gdx.scenes.scene2d.ui.Button(GameAssets.skin, "exitButton");
                creation = true;
                break;
        }

        // Each successful call appends a new cell with buttonSize, so asking twice for the same
        // type adds two buttons.
        if (creation) {
            newButton.c(true);
            newButton.d(buttonSize / 2, buttonSize / 2);

            panel.d(newButton).a(buttonSize).j();
        }

        return newButton;
    }


    public enum ButtonType {SOUND_ENABLE, MUSIC_ENABLE, INSTRUCTIONS, TILT_MODE, QUIT}
}
