/*
 * Failure listener for short dynamic link creation. It only logs the exception, so
 * MyChannelApplication.inviteLink keeps whatever value it already had.
 */
package milevik.uchannel;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;

final class DynamicLinkFailureListener
        implements OnFailureListener {
    private ManHinhDauTienActivity activity;

    DynamicLinkFailureListener(ManHinhDauTienActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailure(Exception e) {
        Log.d("AppLog", "dynamic link failed: " + e.toString());
    }
}
