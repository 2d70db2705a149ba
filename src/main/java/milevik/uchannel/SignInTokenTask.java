/*
 * doInBackground stores any exception instead of throwing. onPostExecute then runs on the main
 * thread and either hands the token to Firebase sign-in or, on failure, hides the progress. After
 * that it starts the consent screen for a recoverable error, or reports a null result otherwise.
 */
package milevik.uchannel;

import android.os.AsyncTask;

import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.firebase.auth.GoogleAuthProvider;

/**
 * Gets the chosen account's token off the main thread, then signs in to Firebase Auth with it.
 */
final class SignInTokenTask extends AsyncTask<Void, Void, String> {
    private ManHinhDangNhapActivity activity;
    /**
     * Set only when getToken throws, and read in onPostExecute.
     */
    private Exception exception;

    SignInTokenTask(ManHinhDangNhapActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final String doInBackground(Void... params) {
        try {
            return MyChannelApplication.credential.getToken();
        } catch (Exception e) {
            exception = e;
            return null;
        }
    }

    @Override
    protected final void onPostExecute(String token) {
        if (token != null) {
            // The token is passed as the access token, with a null id token.
            activity.auth.signInWithCredential(GoogleAuthProvider.getCredential(null, token))
                    .addOnCompleteListener(activity, new SignInCompleteListener(activity));
            return;
        }
        ManHinhDangNhapActivity.hideProgress(activity);
        // A recoverable error launches its consent intent, and the answer returns to the activity
        // with REQUEST_AUTHORIZATION.
        if (exception instanceof UserRecoverableAuthException) {
            activity.startActivityForResult(((UserRecoverableAuthException) exception).getIntent(), ManHinhDangNhapActivity.REQUEST_AUTHORIZATION);
            return;
        }
        // Any other failure is reported as a null result.
        ManHinhDangNhapActivity.onSignInResult(activity, null);
    }
}
