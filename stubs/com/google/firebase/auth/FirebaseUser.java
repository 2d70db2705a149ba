// Stand-in for Firebase Auth (not served): the signed-in user.
package com.google.firebase.auth;

import android.net.Uri;

public class FirebaseUser {
    private final String uid;
    private final String email;

    FirebaseUser(String uid, String email) {
        this.uid = uid;
        this.email = email;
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
        return Uri.parse("https://lh3.googleusercontent.com/a/" + uid + "/photo.jpg");
    }
}
