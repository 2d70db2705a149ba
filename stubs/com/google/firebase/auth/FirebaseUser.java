// Stand-in for Firebase Auth (not served): the signed-in user; a test can take the account's profile photo away.
package com.google.firebase.auth;

import android.net.Uri;

public class FirebaseUser {
    private final String uid;
    private final String email;
    private Uri photoUrl;

    FirebaseUser(String uid, String email) {
        this.uid = uid;
        this.email = email;
        photoUrl = Uri.parse("https://lh3.googleusercontent.com/a/" + uid + "/photo.jpg");
    }

    public String getUid() {
        return uid;
    }

    public String getDisplayName() {
        return email.substring(0, email.indexOf('@') < 0 ? email.length() : email.indexOf('@'));
    }

    public String getEmail() {
        return email;
    }

    public Uri getPhotoUrl() {
        return photoUrl;
    }

    /** For tests: the account has no profile photo. */
    public void removePhotoUrl() {
        photoUrl = null;
    }
}
