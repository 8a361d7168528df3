/*
 * Holds the in-play booster buttons as a grid. The constructor builds one BoosterItem per given
 * booster, adds it to a Table and calls table.P() after every 3 items, or every 2 when over7 is
 * false. Clicking an item with a positive count plays a sound, disables touch on the whole panel
 * for one second and hands a Runnable to the matching BoosterListener method. That Runnable
 * subtracts one from the booster's count and rebuilds every item's label, so the count changes
 * only when the listener runs it.
 */
package com.almelin.freebeez.widgets;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Scaling;
import com.almelin.freebeez.GameAssets;
import com.almelin.freebeez.Piece;
import com.almelin.freebeez.Sounds;
import com.almelin.freebeez.boosters.Boosters;
import com.almelin.freebeez.tween.TweenConfig;

import java.util.ArrayList;
import java.util.List;

public class BoosterPanel extends com.badlogic.gdx.scenes.scene2d.ui.o {

    private float iconSize;
    private float size;


    private com.badlogic.gdx.utils.ObjectMap<Boosters.Booster,BoosterItem> buttons;
    private List<Boosters.Booster> boosterList;
    private Table table;
    private float spacing;
    /**
     * Receives each booster's action; set only by the constructor.
     */
    BoosterListener listener;

    /**
     * One booster slot: a Button holding a group with a background, the booster's icon, a circle
     * and a count label, placed by D as fractions of group.k() and group.l().
     */
    private class BoosterItem extends com.badlogic.gdx.scenes.scene2d.ui.Button {

        Boosters.Booster booster;
        com.badlogic.gdx.scenes.scene2d.ui.o group;
        Image background;
        Image icon;
        Image circle;

        Label countLabel;

        BoosterItem(final Boosters.Booster booster, float width){
            super(GameAssets.skin,"offsetStyle");

            this.booster = booster;
            a(new ClickListener(){
                @Override
                public void b(InputEvent event, float x, float y) {
                    // The count is read at click time; at zero or below only the NO_MATCH sound
                    // plays and the listener is not called.
                    if(booster.getCount()>0){
                        Sounds.SoundEnum.BOOSTER_USE.playFull();
                        // Block input on the whole panel for one second
                        BoosterPanel.this.a(Touchable.disabled);
                        // The callback restores Touchable.enabled on the panel; it does not depend
                        // on when the listener runs the Runnable.
                        Tween.b(new TweenCallback() {
                            @Override
                            public void a(int type, BaseTween<?> source) {
                                BoosterPanel.this.a(Touchable.enabled);
                            }
                        }).a(1.0f).a(TweenConfig.manager);

                        // Spending is deferred to the listener: if it never runs this Runnable,
                        // the count stays unchanged.
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                booster.addCount(-1);
                                refreshCounts();
                            }
                        };

                        // MOVES_3 grants 3 moves; any booster not listed here spawns a HIVE piece.
                        switch (booster){
                            case HONEYPOT:
                                listener.spawnPiece(Piece.Type.HONEY_POT,runnable);
                                break;
                            case MUSHROOM:
                                listener.spawnPiece(Piece.Type.MUSHROOM,runnable);
                                break;
                            case FREE_SWAP:
                                listener.freeSwap(runnable);
                                break;
                            case REPLACE_PIECES:
                                listener.replacePieces(runnable);
                                break;
                            case MOVES_3:
                                listener.applyMoves(3,runnable);
                                break;
                            case SLOT_HIT:
                                listener.slotHit(runnable);
                                break;
                            default:
                                listener.spawnPiece(Piece.Type.HIVE,runnable);
                                break;

                        }

                    }else{
                        Sounds.SoundEnum.NO_MATCH.playFull();
                    }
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


            // The label comes from createCountLabel so refreshCount can rebuild it with the same
            // text and style rules.
            group.b(countLabel = createCountLabel(booster));

            // spacing is read from the enclosing panel, which assigns it before constructing any
            // item.
            d(group).c(width).b(spacing).j();


            // Items whose count is zero or below pass true to e(); refreshCount repeats this after
            // every count change.
            e(booster.getCount() <=0);

        }

        @Override
        public void D() {
            super.D();

            // With a 100 by 100 group, the icon sits at (16, 22) at 60 by 60, and the circle at
            // (0, 55) at 65 by 65, since both circle dimensions use visualW.
            float visualW = group.k();
            float visualH = group.l();

            background.a(0,0,visualW,visualH);
            icon.a(visualW*0.16f, visualH*0.22f, visualW*0.6f, visualH*0.6f);
            circle.a(0, visualH*0.55f, visualW*0.65f,visualW*0.65f);
            // The label is offset by half its own k() and l() from (0.27*visualW, 0.93*visualH),
            // e.g. from (27, 93) in a 100 by 100 group.
            countLabel.a(visualW*0.27f-countLabel.k()/2.0f, visualH*0.93f-countLabel.l()/2.0f);
        }
        /**
         * A new label is built instead of updating the text, because the font style depends on the
         * count; D then places the new label.
         */
        void refreshCount(){
            Label oldLabel = countLabel;
            countLabel = createCountLabel(booster);
            group.a(oldLabel,countLabel);
            group.c(oldLabel);
            D();
            e(booster.getCount() <=0);
        }


        /**
         * Counts of 100 or more show "99+" in fontTinier; lower counts, including zero and
         * negatives, show the number in fontTiny, e.g. 7 gives "7" and 150 gives "99+".
         */
        private Label createCountLabel(Boosters.Booster booster){
            int count = booster.getCount();
            String style;
            String counterText;
            if(count >=100){
                counterText = "99+";
                style = "fontTinier";
            }else{
                counterText = Integer.toString(count);
                style = "fontTiny";
            }

            return new Label(counterText,GameAssets.skin,style,"black" );
        }

    }
    /**
     * Each item is size*0.7 and the cell spacing is 1.04 times that, e.g. size 100 gives items of
     * 70 and spacing 72.8.
     */
    public BoosterPanel(List<Boosters.Booster> boosters, BoosterListener listener, boolean over7, float size){
        this.listener = listener;
        this.iconSize = size;

        this.size = size*0.7f;

        buttons = new com.badlogic.gdx.utils.ObjectMap<>(3);
        boosterList = new ArrayList<>(3);

        table = new Table();

        int cols = over7 ? 3 : 2;
        spacing = this.size*1.04f;
        int c = 0;

        for (int i = 0; i < boosters.size(); i++) {
            final Boosters.Booster booster = boosters.get(i);

            BoosterItem button = new BoosterItem(booster, this.size);

            table.d(button).b(spacing).c(this.size);

           buttons.a(booster,button);


            // c counts the items in the current row; with over7 true and five boosters the rows
            // hold 3 and 2.
            if(++c >= cols){
                table.P();
                c=0;
            }
        }


        b(table);

        // D runs once here so the children are placed right after construction.
        D();
    }


    /** Shows the panel only on levels that allow boosters. */
    public void setBoosters(boolean enabled) { a(enabled); }

    /**
     * Rebuilds every item's label from its booster's current count; each item's Runnable calls
     * this after spending one.
     */
    public void refreshCounts(){
        com.badlogic.gdx.utils.ObjectMap.e<BoosterItem> items = buttons.d();
        while (items.hasNext())
            items.next().refreshCount();
    }
    @Override
    public void D() {
        super.D();
    }

    /**
     * Each action receives an onDone Runnable that spends one booster when run.
     */
    public interface BoosterListener{
        void applyMoves(int moves, Runnable onDone);
        void spawnPiece(Piece.Type PieceType, Runnable onDone);
        void freeSwap(Runnable onDone);
        void replacePieces(Runnable onDone);
        void slotHit(Runnable onDone);
    }


}
