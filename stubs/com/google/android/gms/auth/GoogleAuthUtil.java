// Stand-in for Google sign-in's GoogleAuthUtil (play-services-auth-base, not a dependency here; the real
// google-api-client-android GoogleAccountCredential calls getToken and clearToken). The token for an account
// that the device's AccountManager holds (type "com.google") is "token-" + account name, which the YouTube
// stand-in server accepts; any other account fails.
package com.google.android.gms.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import java.io.IOException;

public final class GoogleAuthUtil {
    private GoogleAuthUtil() {
    }

    public static String getToken(Context context, String accountName, String scope)
            throws IOException, UserRecoverableAuthException, GoogleAuthException {
        for (Account held : AccountManager.get(context).getAccountsByType("com.google")) {
            if (held.name.equals(accountName)) {
                return "token-" + held.name;
            }
        }
        throw new GoogleAuthException("BadUsername");
    }

    public static void clearToken(Context context, String token)
            throws GooglePlayServicesAvailabilityException, GoogleAuthException, IOException {
    }
}
