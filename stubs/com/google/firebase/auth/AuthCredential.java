// Stand-in for Firebase Auth (not served): a credential from a sign-in provider.
package com.google.firebase.auth;

public class AuthCredential {
    final String accessToken;

    AuthCredential(String accessToken) {
        this.accessToken = accessToken;
    }
}
