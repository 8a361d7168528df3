// Stand-in for Play services' GoogleSignInResult: the outcome of the interactive sign-in.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Status;

public class GoogleSignInResult {
    private final GoogleSignInAccount account;
    private final Status status;

    GoogleSignInResult(GoogleSignInAccount account, Status status) {
        this.account = account;
        this.status = status;
    }

    public boolean c() { // isSuccess
        return account != null;
    }

    public GoogleSignInAccount a() { // getSignInAccount
        return account;
    }

    public Status b() { // getStatus
        return status;
    }
}
