// Stand-in for Play services' GoogleSignIn: the device has no Google account until a test's own call to setTestAccount adds one.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class GoogleSignIn {
    private static String deviceAccount;        // the player id of the account on the device
    private static boolean consented;           // it has signed in to this game before
    private static GoogleSignInAccount last;
    private static GoogleSignInOptions asked;   // options of the sign-in intent last handed out
    private static final Map<String, String> authCodes = new HashMap<>();

    private GoogleSignIn() {
    }

    /** Test hook: puts an account with this player id on the device (null removes it); signedInBefore lets silent sign-in succeed. */
    public static synchronized void setTestAccount(String playerId, boolean signedInBefore) {
        deviceAccount = playerId;
        consented = playerId != null && signedInBefore;
        if (playerId == null) last = null;
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static synchronized GoogleSignInAccount getLastSignedInAccount(Context context) {
        return last;
    }

    /** Hands back the player id a server auth code was issued for, once; null for an unknown or used code. */
    public static synchronized String redeemServerAuthCode(String code) {
        return code == null ? null : authCodes.remove(code);
    }

    static synchronized Task<GoogleSignInAccount> silentSignIn(GoogleSignInOptions options) {
        if (deviceAccount == null || !consented) {
            return Task.forException(new ApiException(new Status(4, "SIGN_IN_REQUIRED")));
        }
        return Task.forResult(signIn(options));
    }

    static synchronized Intent signInIntent(GoogleSignInOptions options) {
        asked = options;
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
    }

    /** The player's answer to the sign-in intent: data comes back (accepted) or not (cancelled). */
    public static synchronized GoogleSignInResult signInResult(Intent data) {
        if (data == null || deviceAccount == null || asked == null) {
            return new GoogleSignInResult(null, new Status(12501, "Sign in cancelled"));
        }
        consented = true;
        return new GoogleSignInResult(signIn(asked), new Status(0, null));
    }

    static synchronized void signOut() {
        last = null;
        consented = false;
    }

    private static GoogleSignInAccount signIn(GoogleSignInOptions options) {
        String code = null;
        if (options.serverClientId != null) {
            code = UUID.randomUUID().toString();
            authCodes.put(code, deviceAccount);
        }
        last = new GoogleSignInAccount(deviceAccount, code);
        return last;
    }
}
