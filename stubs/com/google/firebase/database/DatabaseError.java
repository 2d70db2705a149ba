// Stand-in for the Firebase Realtime Database client (not served). The in-memory database raises no
// errors itself; fromCode lets a caller build one.
package com.google.firebase.database;

public class DatabaseError {
    public static final int PERMISSION_DENIED = -3;
    private final int code;
    private final String message;

    private DatabaseError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public static DatabaseError fromCode(int code) {
        return new DatabaseError(code, code == PERMISSION_DENIED ? "Permission denied" : "Unknown error");
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DatabaseException toException() {
        return new DatabaseException("Firebase Database error: " + message);
    }

    @Override
    public String toString() {
        return "DatabaseError: " + message;
    }
}
