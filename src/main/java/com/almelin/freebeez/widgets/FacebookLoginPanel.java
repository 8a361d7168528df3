/*
 * Shows a Facebook login button and, once it is clicked, runs the platform login and reports the
 * outcome in a TutorialDialog placed on this panel. The click listener calls a(true) on the panel
 * and passes three callbacks to Globals.platform.login. Success reuses the one messageDialog built
 * in the constructor, while cancel and failure each build a new dialog. Each dialog gets the
 * stored stage width and height, is added to the panel and shown, and its ok button calls a(false)
 * on the panel, the same call the constructor ends with.
 */
package com.almelin.freebeez.widgets;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.o;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.almelin.freebeez.Sounds;
import com.almelin.freebeez.GameAssets;
import com.almelin.freebeez.config.Globals;
import com.almelin.freebeez.platform.Episode;

public class FacebookLoginPanel extends o {

    public FacebookLoginPanel(float stageWidth, float stageHeight, boolean darkBackground) {

        loginWidth = 250;
        loginHeight = 226;

        // The stage size is kept in fields because the login callbacks run later and pass it to
        // each dialog.
        width = stageWidth;
        height = stageHeight;
        initiallyVisible = darkBackground;

        loginButton = new SwitchImageButton(
                GameAssets.skin,
                "offsetStyle",
                "skin/fbLoginButton.up",
                "skin/fbLoginButton.up"
        );
        loginButton.setOffsets(0.024f, 0.24f, 0.676f, 0.892f, 0.12831858f, 0.5442478f, 0.960177f);
        // Both arguments are 17% of the stage height; e.g. a stage height of 800 gives 136.0f for
        // each.
        loginButton.c(height * 0.17f, height * 0.17f);
        // Built once here and reused by every successful login and by setDismissListener, which
        // may run before any login; its message text is set only in the success callback.
        messageDialog = new TutorialDialog("", "blackMediumSmall");

        //set behavior when the loginButton is clicked
        loginButton.a(new ClickListener(){

            //what to do when the button is clicked
            @Override
            public void clicked(InputEvent event, float x, float y){
                Sounds.SoundEnum.BUTTON_CLICK.playFull();

                // The event is logged with no parameters before the login starts, so it is
                // recorded whatever the outcome.
                Globals.firebase.logEvent("FBLogin", null);

                //show the panel
                FacebookLoginPanel.this.a(true);

                //what to do when the login succeeds
                Runnable loginSuccess = new Runnable(){
                    @Override
                    public void run() {
                        //override the message label
                        String name = "   Success!\n";
                        // If reading the episode name throws, the generic "Success!" line set
                        // above is kept.
                        try {
                            name = "  Welcome " + Episode.getInstance().name + "!\n";
                        } catch (Exception e) {}
                        String message = name;

                        // The coin line is added only when the platform reports a login reward;
                        // the sync text after it is always added.
                        if (Globals.platform.receivedLoginReward()) {
                            message += "     You received\n        10 coins!\n";
                        }
                        message += "You can now compete\n with friends and\n your progress will\n  be synced between\n          devices.";

                        messageDialog.messageLabel.a(message);

                        //hide the panel when the dialog is dismissed
                        if (!hideListenerAdded) {
                            // The flag lets only one hiding listener be added to the reused
                            // messageDialog, however many times the login succeeds.
                            hideListenerAdded = true;
                            messageDialog.okButton.a(new ClickListener(){
                                @Override
                                public void clicked(InputEvent event, float x, float y) {
                                    FacebookLoginPanel.this.a(false);
                                }
                            });
                        }

                        //put the messageDialog on the panel
                        messageDialog.c(width, height);
                        // c() takes the stage width and height, and the reused dialog is given to
                        // b() again on each success.
                        FacebookLoginPanel.this.b(messageDialog);
                        messageDialog.show();

                    }
                };


                //set what to do if the user decides to cancel the login
                Runnable loginCancelled = new Runnable() {
                    @Override
                    public void run() {

                        // Unlike the success case, a new dialog and listener are made on every
                        // cancel, so no guard flag is needed.
                        TutorialDialog cancelDialog = new TutorialDialog("Facebook login cancelled.", "blackMediumSmall");

                        //hide the panel when the dialog is dismissed
                        cancelDialog.okButton.a(new ClickListener(){
                            @Override
                            public void clicked(InputEvent event, float x, float y) {
                                FacebookLoginPanel.this.a(false);
                            }
                        });

                        //put the cancelDialog on the panel
                        cancelDialog.c(width, height);
                        FacebookLoginPanel.this.b(cancelDialog);
                        cancelDialog.show();

                    }
                };

                //set behavior if there was a login failure
                Runnable loginFailed = new Runnable() {
                    @Override
                    public void run() {

                        String msg = Globals.firebase.getLastErrorMessage();
                        // A null error message gives "Facebook login failed. Please try again
                        // later."; otherwise the message follows after a space, e.g. "Facebook
                        // login failed. Timeout".
                        TutorialDialog failDialog = new TutorialDialog("Facebook login failed." + (msg == null ? " Please try again later." : " " + msg), "blackMediumSmall");

                        //hide the panel when the dialog is dismissed
                        failDialog.okButton.a(new ClickListener(){
                            @Override
                            public void clicked(InputEvent event, float x, float y) {
                                FacebookLoginPanel.this.a(false);
                            }
                        });

                        //put the failDialog on the panel
                        failDialog.c(width, height);
                        FacebookLoginPanel.this.b(failDialog);
                        failDialog.show();

                    }
                };

                //start the login
                Globals.platform.login(loginSuccess, loginCancelled, loginFailed);

            }
        });

        // The ok listeners of all three dialogs repeat this a(false) call, and the click handler
        // makes the matching a(true) call.
        a(false);

    }

    //used for dismissing the panel
    public void setDismissListener(ClickListener clickListener) {
        // Adds to the reused success dialog's ok button, next to the listener added on the first
        // success; it does not reach the cancel or failure dialogs, which are made per attempt.
        messageDialog.okButton.a(clickListener);
    }


    private final float loginWidth;
    private final float loginHeight;
    /**
     * Copied from the constructor's stage size and read only by the login callbacks, which pass
     * them to each dialog's c().
     */
    private float width;
    private float height;
    private boolean initiallyVisible;
    /**
     * Stays false until the first successful login adds the hiding listener.
     */
    private boolean hideListenerAdded;

    //widgets
    public SwitchImageButton loginButton;
    private TutorialDialog messageDialog;


}
