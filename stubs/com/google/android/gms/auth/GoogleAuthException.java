// Stand-in for Google sign-in's GoogleAuthException (play-services-auth-base, not a dependency here).
package com.google.android.gms.auth;

public class GoogleAuthException extends Exception {
    public GoogleAuthException(String message) {
        super(message);
    }
}
