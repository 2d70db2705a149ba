// Stand-in for Google sign-in's GooglePlayServicesAvailabilityException (play-services-auth-base, not a dependency here).
package com.google.android.gms.auth;

import android.content.Intent;

/**
 * A recoverable sign-in failure that also carries a connection status code.
 */
public class GooglePlayServicesAvailabilityException extends UserRecoverableAuthException {
    private final int connectionStatusCode;

    GooglePlayServicesAvailabilityException(int connectionStatusCode, String message, Intent intent) {
        super(message, intent);
        this.connectionStatusCode = connectionStatusCode;
    }

    public int getConnectionStatusCode() {
        return connectionStatusCode;
    }
}
