// Stand-in for Firebase's FirebaseUser: a signed-in user's uid and the Play Games player it is linked to.
package com.google.firebase.auth;

public class FirebaseUser {
    private final String uid;
    private final String playerId;

    FirebaseUser(String uid, String playerId) {
        this.uid = uid;
        this.playerId = playerId;
    }

    public String a() { // getUid
        return uid;
    }

    public String g() { // display name: the linked Play Games player id here
        return playerId;
    }
}
