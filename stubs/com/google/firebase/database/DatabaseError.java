// Stand-in for the Firebase Realtime Database client (not served). The in-memory database raises no
// errors, so none is ever made.
package com.google.firebase.database;

public class DatabaseError {
    private final String message;

    private DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
