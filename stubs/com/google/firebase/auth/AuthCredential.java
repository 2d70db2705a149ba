// Stand-in for Firebase Auth (not served): a credential from a sign-in provider.
package com.google.firebase.auth;

public class AuthCredential {
    final String idToken;
    final String accessToken;

    AuthCredential(String idToken, String accessToken) {
        this.idToken = idToken;
        this.accessToken = accessToken;
    }
}
