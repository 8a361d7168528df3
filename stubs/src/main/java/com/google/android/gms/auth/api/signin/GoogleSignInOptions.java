// Stand-in for Play services' GoogleSignInOptions: what a sign-in asks for (a server auth code, scopes).
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.List;

public class GoogleSignInOptions {
    /**
     * Starts with no scopes; Play services' DEFAULT_GAMES_SIGN_IN already asks for the Games Lite
     * scope.
     */
    public static final GoogleSignInOptions g = new GoogleSignInOptions(null, new ArrayList<>()); // DEFAULT_GAMES_SIGN_IN

    final String serverClientId;
    final List<Scope> scopes;

    private GoogleSignInOptions(String serverClientId, List<Scope> scopes) {
        this.serverClientId = serverClientId;
        this.scopes = scopes;
    }

    public static class Builder {
        private String serverClientId;
        private final List<Scope> scopes;

        public Builder(GoogleSignInOptions options) {
            serverClientId = options.serverClientId;
            scopes = new ArrayList<>(options.scopes);
        }

        public Builder a(String serverClientId) { // requestServerAuthCode
            this.serverClientId = serverClientId;
            return this;
        }

        public Builder requestScopes(Scope scope, Scope... more) {
            scopes.add(scope);
            for (Scope s : more) scopes.add(s);
            return this;
        }

        public GoogleSignInOptions c() { // build
            return new GoogleSignInOptions(serverClientId, scopes);
        }
    }
}
