/*
 * Shows a hint overlay for a selected booster. The constructor builds a tinted board-window image,
 * a WobblingCloud and a text label, adds all three as children and passes false to a(). show picks
 * the message for the booster, calls screen.disableInput, fades the panel in on the shared
 * TweenConfig.manager and starts the cloud wobbling. hide stops the wobble, fades out and calls
 * screen.enableInput, so each show should be paired with a hide to keep the screen's input state
 * balanced. D places the children from screen.boosterArea, reusing tmpVector for both point
 * queries.
 */
package com.almelin.freebeez.widgets;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Scaling;
import com.almelin.freebeez.GameAssets;
import com.almelin.freebeez.boosters.Boosters;
import com.almelin.freebeez.screens.GameScreen;
import com.almelin.freebeez.tween.TweenConfig;

public class BoosterHintPanel extends com.badlogic.gdx.scenes.scene2d.ui.o {

    private GameScreen screen;
    private Vector2 tmpVector = new Vector2();
    private Image background;
    private WobblingCloud cloud;
    private Label hintLabel;

    public BoosterHintPanel(GameScreen screen){
        this.screen = screen;



        background = new Image(GameAssets.skin.g("skin/boardWindow"));
        background.b(0.28235295f, 0.22352941f, 0.25490198f, 0.8f);
        cloud = new WobblingCloud(GameAssets.skin.g("skin/cloudSettings"),0.7f);

        cloud.a(Scaling.fit);
        cloud.a(false);

        hintLabel = new Label("Swap\n  any\n  two\n pieces!",GameAssets.skin,"fontMediumSmaller","black");

        b(background);
        b(cloud);
        b(hintLabel);
        a(false);

    }
    public void setMessage(String message){
        hintLabel.a(message);
    }
    /**
     * Only FREE_SWAP and SLOT_HIT change the text; any other booster leaves the previous message
     * in place, which at first is the constructor's swap text.
     */
    public void showHint(Boosters.Booster boosterType){
        switch (boosterType){
            case FREE_SWAP:
                setMessage(" Swap\n  any\ntwo\n pieces!\n");
                break;
            case SLOT_HIT:
                setMessage("Select\n any\nsquare\n   to\nsting!");
                break;
            default:
                break;
        }




    }

    public void show(Boosters.Booster boosterType){

        showHint(boosterType);

        // Input stays off from here until hide calls screen.enableInput.
        screen.disableInput();
        FadeHelper.fadeIn(this,TweenConfig.manager,Touchable.disabled);
        cloud.startWobble();
    }
    public void hide(){
        cloud.stopWobble();
        FadeHelper.fadeOut(this, TweenConfig.manager,Touchable.disabled,null);
        screen.enableInput();
    }

    @Override
    public void D() {
        float vUnit =  l();
        // Anchor the board window and the cloud to the booster area's stage position
        screen.boosterArea.b(tmpVector.a(0,0));
        background.c(screen.boosterArea.k()*2.25f,screen.boosterArea.l()*1.5f);
        background.a(tmpVector.d - screen.boosterArea.k()*0.625f, tmpVector.e - screen.boosterArea.l()*0.25f);

        // The second query starts from (boosterArea.k(), 0) instead of the origin and overwrites
        // tmpVector, so the background has to be placed before this line.
        screen.boosterArea.b(tmpVector.a(screen.boosterArea.k(),0));
        cloud.a(tmpVector.d - vUnit *0.05f, tmpVector.e, l()*0.5f,screen.infoPanel.l());
        // x is cloud.i() + cloud.k()/2 - hintLabel.k()/2 and y is cloud.j() + 0.35*cloud.l(), so
        // the cloud must already be placed when these values are read.
        hintLabel.a(
                cloud.i() + cloud.k()/2.0f - hintLabel.k()/2.0f,
                cloud.j() + cloud.l()*0.35f);

    }

}
