/*
 * Reads the pending dynamic link the app was opened with. For users who are not signed in yet, it
 * stores the link's invitedby query parameter in preferences under INVITED_BY.
 */
package milevik.uchannel;

import android.net.Uri;
import android.util.Log;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;

import milevik.uchannel.util.Preferences;

final class InvitationLinkListener
        implements OnSuccessListener<PendingDynamicLinkData> {
    private ManHinhDauTienActivity activity;

    InvitationLinkListener(ManHinhDauTienActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(PendingDynamicLinkData data) {
        Uri link;
        // No pending link gives null data and so a null link, which skips the storing step below.
        if (data != null) {
            link = data.getLink();
        } else {
            link = null;
        }
        // The inviter is only recorded for users who are not signed in yet
        if ((FirebaseAuth.getInstance().getCurrentUser() == null) && (link != null) && (link.getBooleanQueryParameter("invitedby", false))) {
            // The boolean check above is true only for a present value other than false or 0, so
            // an inviter id is read only when one is present.
            String invitedBy = link.getQueryParameter("invitedby");
            Preferences.putString(Preferences.INVITED_BY, invitedBy);
            Log.d("AppLog", "getDynamicLink by: " + invitedBy);
        }
    }
}
