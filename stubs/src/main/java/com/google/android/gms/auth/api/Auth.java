// Stand-in for Play services' Auth: the sign-in API that reads the interactive sign-in's result.
package com.google.android.gms.auth.api;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;

public final class Auth {
    public static final SignInApi GoogleSignInApi = new SignInApi();

    private Auth() {
    }

    public static final class SignInApi {
        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            return GoogleSignIn.signInResult(data);
        }
    }
}
