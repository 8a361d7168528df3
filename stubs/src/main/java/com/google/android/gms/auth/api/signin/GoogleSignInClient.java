// Stand-in for Play services' GoogleSignInClient: silent sign-in, the sign-in intent and sign-out.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    public Intent a() { // getSignInIntent
        return GoogleSignIn.signInIntent(options);
    }

    public Task<GoogleSignInAccount> b() { // silentSignIn
        return GoogleSignIn.silentSignIn(options);
    }

    public Task<Void> c() { // signOut
        GoogleSignIn.signOut();
        return Task.forResult(null);
    }
}
