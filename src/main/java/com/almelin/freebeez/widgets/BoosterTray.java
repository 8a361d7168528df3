/*
 * Lets the player pick boosters from a single row of buttons drawn over a stretched WobblingCloud.
 * Each BoosterButton carries a ChangeListener that keeps selectedBoosters in step with its i_()
 * state, adding the booster and showing its checkmark, or removing it and hiding the checkmark.
 * getSelectedBoosters hands that live list to the package. D sizes the cloud from boosterButtons.a
 * and spacing, places the table from the cloud's values and copies the cloud's values to the tray.
 */
package com.almelin.freebeez.widgets;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Scaling;
import com.almelin.freebeez.GameAssets;
import com.almelin.freebeez.Sounds;
import com.almelin.freebeez.boosters.Boosters;

import java.util.ArrayList;
import java.util.List;

public class BoosterTray extends com.badlogic.gdx.scenes.scene2d.ui.o {

    private float iconSize;
    private float scale;

    private com.badlogic.gdx.utils.ObjectMap<Boosters.Booster,BoosterButton> boosterButtons;
    /**
     * Live list returned as is by getSelectedBoosters; the contains check keeps each booster in it
     * at most once.
     */
    private List<Boosters.Booster> selectedBoosters;
    private Table buttonTable;
    private float spacing;
    private WobblingCloud cloud;

    private class BoosterButton extends com.badlogic.gdx.scenes.scene2d.ui.Button {

        Boosters.Booster booster;
        com.badlogic.gdx.scenes.scene2d.ui.o group;
        Image background;
        Image icon;
        Image circle;
        Label countLabel;
        Image checkmark;

        BoosterButton(final Boosters.Booster booster,float width){
            super(GameAssets.skin,"offsetStyle");

            this.booster = booster;

            a(new ChangeListener(){

                @Override
                public void a(ChangeListener.ChangeEvent event, Actor actor) {
                    // Adds only when absent, so repeated change events never duplicate an entry;
                    // removing an absent booster leaves the list unchanged.
                    if(BoosterButton.this.i_()){
                        if(!selectedBoosters.contains(booster))
                            selectedBoosters.add(booster);
                        checkmark.a(true);
                    }else{
                        selectedBoosters.remove(booster);
                        checkmark.a(false);
                    }
                }


            });
            a(new ClickListener(){
                @Override
                public void b(InputEvent event, float x, float y) {
                    // Sound only: BUTTON_CLICK when the booster has stock, NO_MATCH otherwise;
                    // selection is handled by the ChangeListener.
                    if(booster.getCount()>0)
                        Sounds.SoundEnum.BUTTON_CLICK.playFull();
                    else
                        Sounds.SoundEnum.NO_MATCH.playFull();
                }
            });

            group = new com.badlogic.gdx.scenes.scene2d.ui.o();

            com.badlogic.gdx.graphics.g2d.m.a region = Boosters.getBoosterRegion(booster);

            group.b(background = new Image(GameAssets.skin,"skin/boosterBackground"));
            background.a(Scaling.fit);

            group.b(icon = new Image(region));
            icon.a(Scaling.fit);

            group.b(circle = new Image(GameAssets.skin,"skin/blueCircle"));
            circle.a(Scaling.fit);


            // The style switches at 100: counts of 100 or more use fontTiny and lower ones
            // fontVerySmall, and the full number is shown, unlike the "99+" in BoosterPanel.
            String style = booster.getCount() >=100?"fontTiny":"fontVerySmall";
            group.b(countLabel = new Label(Integer.toString(booster.getCount()),GameAssets.skin,style,"black" ));

            group.b(checkmark = new Image(GameAssets.skin,"inviteFriends/hexagonCheck"));
            checkmark.b(1,1,1,0.6f);
            checkmark.a(Scaling.fill);

            d(group).a(width).j();

            checkmark.a(false);
            d(false);

            e(booster.getCount() <=0);

        }

        @Override
        public void D() {
            super.D();

            // Children are placed as fractions of group.k() and group.l(); with 100 by 100 the
            // circle is 55 by 55 at (0, 60), and the checkmark covers the whole group.
            float visualW = group.k();
            float visualH = group.l();

            background.a(0,0,visualW,visualH);
            icon.a(visualW*0.18f, visualH*0.22f, visualW*0.6f, visualH*0.6f);
            circle.a(0, visualH*0.6f, visualW*0.55f,visualW*0.55f);
            countLabel.a(visualW*0.22f-countLabel.k()/2.0f, visualH*0.93f-countLabel.l()/2.0f);
            checkmark.a(0,0,visualW,visualH);
        }
        /**
         * Uses the same label swap as BoosterPanel, but the text is the raw count.
         */
        void refreshCount(){
            Label oldLabel = countLabel;
            String style = booster.getCount() >=100?"fontTiny":"fontVerySmall";
            countLabel = new Label(Integer.toString(booster.getCount()),GameAssets.skin,style,"black" );
            group.a(oldLabel,countLabel);
            group.c(oldLabel);
            D();
            e(booster.getCount() <=0);
        }
    }
    /**
     * size feeds three values: items of size*0.7, spacing of 1.2 times that, and the cloud's
     * second value in D; e.g. size 100 gives items of 70 and spacing 84.
     */
    public BoosterTray(List<Boosters.Booster> boosters, float size){

        this.scale = size;

        iconSize = size*0.7f;

        boosterButtons = new com.badlogic.gdx.utils.ObjectMap<>(3);
        selectedBoosters = new ArrayList<>(3);

        buttonTable = new Table();

        spacing = iconSize*1.2f;

        for (int i = 0; i < boosters.size(); i++) {
            final Boosters.Booster booster = boosters.get(i);

            BoosterButton button = new BoosterButton(booster, iconSize);

            buttonTable.d(button).b(spacing).c(iconSize);

           boosterButtons.a(booster,button);

        }

        cloud = new WobblingCloud(GameAssets.skin.g("tutorial/lev2CloudB"));
        cloud.a(Scaling.stretch);

        b(cloud);
        b(buttonTable);


        D();
    }

    List<Boosters.Booster> getSelectedBoosters() { return selectedBoosters; }

    public void refreshCounts(){
        com.badlogic.gdx.utils.ObjectMap.e<BoosterButton> buttons = boosterButtons.d();
        while (buttons.hasNext())
            buttons.next().refreshCount();
    }
    @Override
    public void D() {
        super.D();
        // The first value is boosterButtons.a times spacing plus 0.6*scale; with a at 3 and size
        // 100 the cloud gets 3*84 + 60 = 312 and 100.
        cloud.c(boosterButtons.a *spacing + scale*0.6f, scale);
        // The table is offset by half the difference between the cloud's and the table's k() and
        // l(), so the cloud must be given its values first.
        buttonTable.a(cloud.k()/2.0f - buttonTable.k()/2.0f, cloud.l()/2.0f - buttonTable.l()/2.0f);

        // The tray takes the cloud's k() and l() as its own.
        c(cloud.k(), cloud.l());
    }
}
