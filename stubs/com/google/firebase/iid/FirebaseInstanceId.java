// Stand-in for Firebase Instance ID (not served in this form): a messaging token made at random once per
// installation, kept in the app's preferences and answered from then on.
package com.google.firebase.iid;

import android.content.SharedPreferences;

import com.google.firebase.FirebaseApp;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId instance = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    public synchronized String getToken() {
        SharedPreferences preferences = FirebaseApp.getInstance().getApplicationContext()
                .getSharedPreferences("com.google.firebase.iid", 0);
        String token = preferences.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            preferences.edit().putString("token", token).apply();
        }
        return token;
    }
}
