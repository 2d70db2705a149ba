/*
 * Completion callback for a database write started from the login screen. onComplete does nothing,
 * so write errors are neither reported nor retried.
 */
package milevik.uchannel;

import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;

final class LoginCompletionListener
        implements DatabaseReference.CompletionListener {
    private ManHinhDangNhapActivity activity;

    LoginCompletionListener(ManHinhDangNhapActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete(DatabaseError error, DatabaseReference reference) {
    }
}
