// Stand-in for Firebase Auth (not served), a plain sign-in service: a Google access token
// "token-<accountName>" (see the sign-in stand-in) signs in that account; the uid is the account name
// with every character other than a letter or digit replaced by '_' (alice@gmail.com -> alice_gmail_com).
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        String token = credential.accessToken;
        if (token == null || !token.startsWith("token-") || token.length() == 6) {
            return Tasks.forException(new IllegalArgumentException("The supplied auth credential is malformed or has expired."));
        }
        String email = token.substring(6);
        FirebaseUser user = new FirebaseUser(email.replaceAll("[^A-Za-z0-9]", "_"), email);
        currentUser = user;
        return Tasks.forResult(() -> user);
    }

    public void signOut() {
        currentUser = null;
    }
}
