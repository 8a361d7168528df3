// Stand-in for Play services' Games: hands out the games client and the saved-games (snapshots) client for an account.
package com.google.android.gms.games;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public final class Games {
    private Games() {
    }

    public static SnapshotsClient a(Activity activity, GoogleSignInAccount account) { // getSnapshotsClient
        return new SnapshotsClient(account);
    }

    public static GamesClient b(Activity activity, GoogleSignInAccount account) { // getGamesClient
        return new GamesClient();
    }
}
