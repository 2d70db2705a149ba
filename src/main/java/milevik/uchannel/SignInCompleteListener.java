/*
 * Completion listener for signing in with a credential. On success it passes the activity's
 * current user to onSignInResult; on failure it logs the exception and passes null. In both cases
 * it then hides the progress indicator.
 */
package milevik.uchannel;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseUser;

final class SignInCompleteListener
        implements OnCompleteListener<AuthResult> {
    private ManHinhDangNhapActivity activity;

    SignInCompleteListener(ManHinhDangNhapActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete(Task<AuthResult> task) {
        if (task.isSuccessful()) {
            Log.d("AppLog", "signInWithCredential:success");
            // The user is read from the activity's auth instance after success rather than from
            // the task result.
            FirebaseUser user = this.activity.auth.getCurrentUser();
            ManHinhDangNhapActivity.onSignInResult(this.activity, user);
        } else {
            Log.w("AppLog", "signInWithCredential:failure", task.getException());
            ManHinhDangNhapActivity.onSignInResult(this.activity, null);
        }
        ManHinhDangNhapActivity.hideProgress(this.activity);
    }
}
