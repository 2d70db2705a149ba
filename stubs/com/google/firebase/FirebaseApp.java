// Stand-in for the Firebase core client (com.google.firebase:firebase-common, not served in this form):
// keeps the application context for the other Firebase stand-ins.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static FirebaseApp instance;
    private final Context context;

    private FirebaseApp(Context context) {
        this.context = context;
    }

    public static FirebaseApp initializeApp(Context context) {
        instance = new FirebaseApp(context.getApplicationContext());
        return instance;
    }

    public static FirebaseApp getInstance() {
        return instance;
    }

    public Context getApplicationContext() {
        return context;
    }
}
