// Stand-in for Firebase Auth: signs in with a Play Games code that the GoogleSignIn stand-in issued; one user per player, kept in memory.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();
    /**
     * Users and the current sign-in live only in memory; Firebase keeps the signed-in user across
     * restarts.
     */
    private final Map<String, FirebaseUser> users = new HashMap<>();
    private final List<AuthStateListener> listeners = new CopyOnWriteArrayList<>();
    private volatile FirebaseUser current;

    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth auth);
    }

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public FirebaseUser a() { // getCurrentUser
        return current;
    }

    public void c() { // signOut
        current = null;
        for (AuthStateListener l : listeners) tell(l);
    }

    public void addAuthStateListener(AuthStateListener listener) {
        listeners.add(listener);
        tell(listener);
    }

    public void removeAuthStateListener(AuthStateListener listener) {
        listeners.remove(listener);
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        String playerId = GoogleSignIn.redeemServerAuthCode(credential.code);
        if (playerId == null) {
            return Task.forException(new Exception("The supplied auth credential is malformed or has expired."));
        }
        FirebaseUser user;
        synchronized (users) {
            user = users.get(playerId);
            if (user == null) {
                user = new FirebaseUser(UUID.randomUUID().toString().replace("-", ""), playerId);
                users.put(playerId, user);
            }
        }
        current = user;
        for (AuthStateListener l : listeners) tell(l);
        // Completes before returning; Firebase finishes the sign-in later, after a server call.
        return Task.forResult(new AuthResult(user));
    }

    private void tell(AuthStateListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listeners.contains(listener)) listener.onAuthStateChanged(this);
        });
    }
}
