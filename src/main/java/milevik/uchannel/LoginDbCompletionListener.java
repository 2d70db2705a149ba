/*
 * Completion callback for a database write started from the login screen. onComplete is empty, so
 * write errors go unreported and unretried.
 */
package milevik.uchannel;

import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;

final class LoginDbCompletionListener
        implements DatabaseReference.CompletionListener {
    private ManHinhDangNhapActivity activity;

    LoginDbCompletionListener(ManHinhDangNhapActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete(DatabaseError error, DatabaseReference reference) {
    }
}
