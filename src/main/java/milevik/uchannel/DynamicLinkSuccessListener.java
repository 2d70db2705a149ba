/*
 * Success listener for short dynamic link creation. It logs the result and publishes its short
 * link in the static MyChannelApplication.inviteLink, where other code can read the invite link
 * once this task has succeeded.
 */
package milevik.uchannel;

import android.util.Log;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.dynamiclinks.ShortDynamicLink;

final class DynamicLinkSuccessListener
        implements OnSuccessListener<ShortDynamicLink> {
    private ManHinhDauTienActivity activity;

    DynamicLinkSuccessListener(ManHinhDauTienActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(ShortDynamicLink link) {
        Log.d("AppLog", "dynamic link success: " + link.toString());
        MyChannelApplication.inviteLink = link.getShortLink();
    }
}
