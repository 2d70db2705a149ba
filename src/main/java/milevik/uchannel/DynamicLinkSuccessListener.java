package milevik.uchannel;

import android.util.Log;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.dynamiclinks.ShortDynamicLink;

final class DynamicLinkSuccessListener
        implements OnSuccessListener {
    private ManHinhDauTienActivity activity;

    DynamicLinkSuccessListener(ManHinhDauTienActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object result) {
        ShortDynamicLink link = (ShortDynamicLink) result;
        Log.d("AppLog", "dynamic link success: " + link.toString());
        MyChannelApplication.inviteLink = link.getShortLink();
    }
}
