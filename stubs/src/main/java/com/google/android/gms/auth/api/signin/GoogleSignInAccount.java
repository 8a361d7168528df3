// Stand-in for Play services' GoogleSignInAccount: the signed-in player's id and a one-time server auth code.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String id;
    private final String serverAuthCode;

    GoogleSignInAccount(String id, String serverAuthCode) {
        this.id = id;
        this.serverAuthCode = serverAuthCode;
    }

    public String a() { // getId
        return id;
    }

    public String i() { // getServerAuthCode
        return serverAuthCode;
    }
}
