/*
 * Builds a news panel for pending invitation rewards. The constructor joins each reward's
 * truncated receipt data into a turquoise label inside a scroll pane and adds up the coins into
 * the message text. Pressing Collect plays a click, calls PendingReward.awardPending with the
 * platform user id and calls a(false) on the panel, while showPanel makes the matching a(true)
 * call. D() places the scroll pane, cloud image, message and button from the panel's current k()
 * and l(), so the positions follow any change in those values.
 */
package com.almelin.freebeez.widgets;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.g;
import com.badlogic.gdx.scenes.scene2d.ui.o;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.Array;
import com.almelin.freebeez.GameAssets;
import com.almelin.freebeez.PendingReward;
import com.almelin.freebeez.Sounds;
import com.almelin.freebeez.config.Globals;

public class NewsPanel extends o {

    private float panelWidth;
    private float panelHeight;

    /**
     * Share of the panel height passed as the scroll pane's second c() value; e.g. an l() of 400
     * gives 120.
     */
    private final float bannerRatio = 0.3f;


    //widgets
    private Image cloudImage;
    public Label messageLabel;
    g scrollPane;
    private LabelledImageButton collectButton;


    /**
     * An empty array gives an empty receipt label and "You received 0 coins!".
     */
    public NewsPanel(com.badlogic.gdx.utils.Array<PendingReward> pendingRewards) {

        cloudImage = new Image(GameAssets.skin.g("tutorial/lev4CloudA"), Scaling.fillY);
        String receipts = "";
        int coins = 0;
        // Each reward adds one line of receipt data cut by Globals.truncate to 30 and adds its
        // coins; e.g. rewards of 5 and 10 coins give "You received 15 coins!".
        for (int i = 0; i < pendingRewards.b; i++) {
            PendingReward rewardI = pendingRewards.a(i);
            String receiptDataTrunc = Globals.truncate(rewardI.receiptData, 30);
            receipts += receiptDataTrunc + "\n";
            coins += rewardI.coins;
        }
        messageLabel = new Label(
            "      Good News!\n" +
            "  The following players\n" +
            "accepted your invitation:\n" +
            "\n" +
            "\n" +
            "\n" +
            "\n" +
            "\n" +
            "You received " + coins + " coins!",
            GameAssets.skin, "fontSmall", "black");

        Label summaryLabel = new Label(receipts, GameAssets.skin, "fontSmall", "turquoise");
        summaryLabel.b(1);   //center alignment

        scrollPane = new g(summaryLabel);
        scrollPane.b(true, false);
        scrollPane.r(0.5f);

        //the collectButton
        collectButton = new LabelledImageButton("Collect", "fontMedium", "black");
        collectButton.a(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Sounds.SoundEnum.BUTTON_CLICK.playFull();
                // Awarding goes through PendingReward.awardPending with the current user id; the
                // list given to the constructor is not passed on.
                PendingReward.awardPending(Globals.platform.getUserId());
                NewsPanel.this.a(false);   //don't forget to hide the panel
            }
        });


        //add stuff to the panel
        b(cloudImage);
        b(messageLabel);
        b(scrollPane);
        b(collectButton);

        //hide the panel
        a(false);

    }

    @Override
    public void D() {
        super.D();

        //the width and height will change depending on the screen size
        panelWidth = k();
        // Refreshed on each D() call, so the positions below use the current values.
        panelHeight = l();

        //position scrollPane
        scrollPane.c(scrollPane.P().k(), panelHeight * bannerRatio);
        // Both offsets take 48% of the leftover space and are rounded; e.g. a panel width of 400
        // and a scroll pane k() of 200 give 96.
        scrollPane.a(Math.round((panelWidth-scrollPane.k()) * 0.48f), Math.round((panelHeight - scrollPane.l()) * 0.48f));

        //make the clouds fill the stack
        cloudImage.c(panelWidth, panelHeight);
        cloudImage.a((panelWidth -cloudImage.k())/2, (panelHeight-cloudImage.l())/2);

        //position the text
        messageLabel.a(Math.round((panelWidth - messageLabel.K()) * 0.5f), Math.round((panelHeight - messageLabel.L()) * 0.55f));

        //position the collectButton
        collectButton.a(Math.round(cloudImage.i() + cloudImage.k() * 0.6f), Math.round(cloudImage.j() + cloudImage.l() * 0.08f));

    }

    /**
     * Counterpart to the a(false) calls in the constructor and in the Collect listener.
     */
    public void showPanel() {

        a(true);

    }

}
