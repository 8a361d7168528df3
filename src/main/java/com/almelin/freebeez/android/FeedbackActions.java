/*
 * Android versions of the game's two feedback hooks, both launched through the activity given to
 * the constructor. openFeedbackForm opens an app chooser for an email message with a preset
 * recipient and subject. openStoreRating opens the store page for this app's own package name. If
 * no app can show that page, the error is not thrown; a toast is posted to the UI thread instead.
 */
package com.almelin.freebeez.android;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.almelin.freebeez.base.Feedback;

public class FeedbackActions extends Feedback {

    Activity activity;

    public FeedbackActions(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void openFeedbackForm() {
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);

        // Constructs the email address for the Email intent
        String to = "feedback@studio.example";

        // Pass the address to the email intent
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { to });
        // Constructs a subject line for the intent
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Free Beez Feedback");

        // The message/rfc822 type steers the chooser toward email clients rather than every app
        // that accepts plain text.
        emailIntent.setType("message/rfc822");

        // Wrapping the intent in a chooser makes the user pick a client each time instead of
        // reusing a default.
        activity.startActivity(Intent.createChooser(emailIntent, "Choose an Email client :"));
    }

    @Override
    public void openStoreRating() {
        // Only an installed store app handles the market scheme, so without one startActivity
        // throws the exception caught below.
        Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            activity.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            // Toasts must be shown on the UI thread, so the message is posted there in case this
            // runs on another thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, "Couldn't launch market app.", Toast.LENGTH_LONG).show();
                }
            });
        }
    }
}
