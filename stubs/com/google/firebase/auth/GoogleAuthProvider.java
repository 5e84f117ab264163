// Stand-in for Firebase Auth (not served here): makes a credential of a Google account's id token.
package com.google.firebase.auth;

public final class GoogleAuthProvider {
    /**
     * The access token is ignored here.
     */
    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential(idToken);
    }
}
