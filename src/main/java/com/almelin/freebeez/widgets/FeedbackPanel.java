/*
 * Runs a two-step feedback prompt: a question with "Not really" and "Yes!" buttons, then, after
 * either is pressed, a follow-up asking for a rating or for feedback. showFollowUp records the
 * answer, builds the response label and the decline and accept buttons, and passes the first-step
 * widgets to c() and the new ones to b(). Both new buttons write the outcome to Settings, save it,
 * log FEEDBACK_COMPLETED to Firebase and call a(false) on the panel. D() stores k() and l() in w
 * and h and places the widgets as fractions of them, choosing which set by the answered flag.
 */
package com.almelin.freebeez.widgets;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.o;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Scaling;
import com.almelin.freebeez.Settings;
import com.almelin.freebeez.Sounds;
import com.almelin.freebeez.GameAssets;
import com.almelin.freebeez.config.Globals;
import com.almelin.freebeez.firebase.Firebase;

import java.util.HashMap;
import java.util.Map;

public class FeedbackPanel extends o {

    public FeedbackPanel(){

        logoImage = new Image(GameAssets.skin.g("tutorial/lev4CloudA"), Scaling.fillY);

        questionLabel = new Label("Enjoying Free Beez?", GameAssets.skin, "fontVerySmall", "black");

        notReallyButton = new LabelledImageButton("Not really", "fontVerySmall", "black");
        notReallyButton.a(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Sounds.SoundEnum.BUTTON_CLICK.playFull();

                // The question text changes here, but showFollowUp then passes questionLabel to
                // c() and builds a separate responseLabel with its own text.
                questionLabel.a("Would you mind giving us some feedback?");
                showFollowUp(false);
            }
        });

        yesButton = new LabelledImageButton("Yes!", "fontVerySmall", "black");
        yesButton.a(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Sounds.SoundEnum.BUTTON_CLICK.playFull();

                questionLabel.a("How about a rating in the store, then?");
                showFollowUp(true);
            }
        });

        // False keeps D() on the first-step layout until showFollowUp sets it.
        answered = false;

        b(logoImage);
        b(questionLabel);
        b(notReallyButton);
        b(yesButton);
    }

    /**
     * Read by D() only once answered is true; showFollowUp sets both together.
     */
    private boolean positiveResponse;
    /**
     * Each call builds a new response label and a new pair of buttons. Both new listeners capture
     * posResponse, which decides the logged enjoyingGame value and, on accept, whether the store
     * rating or the feedback form opens.
     */
    private void showFollowUp(boolean posResponse) {
        answered = true;
        positiveResponse = posResponse;

        String msg = posResponse ?
            "How about a rating in the Play store, then?" :
            "Would you mind giving us some feedback?";
        responseLabel = new Label(msg, GameAssets.skin, "fontVerySmall", "black");
        // w holds the value stored by the latest D() run; if D() has not run yet, the field is
        // still 0.0f.
        responseLabel.d(w);
        responseLabel.c(true);
        declineButton = new LabelledImageButton("No, thanks", "fontVerySmall", "black");
        declineButton.a(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Sounds.SoundEnum.BUTTON_CLICK.playFull();

                // Declining still marks feedback as completed, so FeedbackEligibility.isEligible()
                // returns false while that saved flag stays true; feedbackGiven false records that
                // neither the rating nor the form was opened.
                Settings.enjoyingGame = posResponse;
                Settings.feedbackGiven = false;
                Settings.feedbackCompleted = true;
                Settings.save();

                // Both values are logged as the strings "true" or "false", not as booleans.
                Map<Firebase.EventParam, Object> params = new HashMap<>();
                params.put(Firebase.EventParam.ENJOYING_GAME, String.valueOf(Settings.enjoyingGame));
                params.put(Firebase.EventParam.FEEDBACK_GIVEN, String.valueOf(Settings.feedbackGiven));
                Globals.firebase.logEvent(Firebase.EventEnum.FEEDBACK_COMPLETED, params);

                FeedbackPanel.this.a(false);
            }
        });
        acceptButton = new LabelledImageButton("Ok, sure", "fontVerySmall", "black");
        acceptButton.a(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Sounds.SoundEnum.BUTTON_CLICK.playFull();
                Settings.enjoyingGame = posResponse;
                Settings.feedbackGiven = true;
                Settings.feedbackCompleted = true;
                Settings.save();

                Map<Firebase.EventParam, Object> params = new HashMap<>();
                params.put(Firebase.EventParam.ENJOYING_GAME, String.valueOf(Settings.enjoyingGame));
                params.put(Firebase.EventParam.FEEDBACK_GIVEN, String.valueOf(Settings.feedbackGiven));
                Globals.firebase.logEvent(Firebase.EventEnum.FEEDBACK_COMPLETED, params);

                // A positive first answer leads to the store rating, a negative one to the
                // feedback form.
                if(posResponse) {
                    Globals.feedback.openStoreRating();
                } else {
                    Globals.feedback.openFeedbackForm();
                }
                FeedbackPanel.this.a(false);
            }
        });
        c(questionLabel);
        c(notReallyButton);
        c(yesButton);
        b(responseLabel);
        b(declineButton);
        b(acceptButton);
    }

    @Override
    public void D() {

        super.D();

        //store the width and height
        w = k();
        // w and h are refreshed on every D() call and also read by showFollowUp, so the value it
        // uses comes from the last layout.
        h = l();

        //scale the question label
        questionLabel.d(h * 0.9f);
        questionLabel.x();
        questionLabel.e(questionLabel.L());

        //make the logoImage fill the stack
        logoImage.c(w, h);
        logoImage.a(0, 0);

        //position the text
        if(answered) {
            if (positiveResponse) { //YES
                responseLabel.a(Math.round(w * 0.02f), Math.round(h * 0.6f));
            } else { //NO
                responseLabel.a(Math.round(w * 0.02f), Math.round(h * 0.6f));
            }

            //position the buttons
            declineButton.a(Math.round(w * 0.01f), Math.round(h * 0.3f));
            // The follow-up buttons get 1% and 61% of w, both with 30% of h; e.g. w 500 and h 200
            // give (5, 60) and (305, 60) after rounding.
            acceptButton.a(Math.round(w * 0.61f), Math.round(h * 0.3f));
        } else {
             // Before an answer the question label and the "Not really" button use 10% of w and
             // "Yes!" uses 70%; with w 500 and h 200 the buttons get (50, 60) and (350, 60).
             questionLabel.a(Math.round(w * 0.1f), Math.round(h * 0.6f));
            //position the buttons
            notReallyButton.a(Math.round(w * 0.1f), Math.round(h * 0.3f));
            yesButton.a(Math.round(w * 0.7f), Math.round(h * 0.3f));
        }
    }

    //instance data
    private float w;
    private float h;

    private Image logoImage;
    private Label questionLabel;

    private LabelledImageButton notReallyButton;
    private LabelledImageButton yesButton;

    private Label responseLabel;
    private LabelledImageButton declineButton;
    private LabelledImageButton acceptButton;

    /**
     * Starts false, and nothing here resets it once showFollowUp sets it true.
     */
    private boolean answered;

}
