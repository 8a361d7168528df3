// Stand-in for Firebase's AuthCredential: a provider's one-time code to sign in with.
package com.google.firebase.auth;

public class AuthCredential {
    final String code;

    AuthCredential(String code) {
        this.code = code;
    }
}
