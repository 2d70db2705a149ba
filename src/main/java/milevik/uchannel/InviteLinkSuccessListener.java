package milevik.uchannel;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.dynamiclinks.ShortDynamicLink;

import milevik.uchannel.util.Preferences;

/**
 * Stores the generated short invite link in {@link MyChannelApplication#inviteLink},
 * shows it and saves it to the preferences.
 */
final class InviteLinkSuccessListener implements OnSuccessListener<ShortDynamicLink> {
    private MoiBanBeActivity activity;

    InviteLinkSuccessListener(MoiBanBeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(ShortDynamicLink link) {
        if ((MyChannelApplication.inviteLink = link.getShortLink()) != null) {
            activity.inviteLinkText.setText(MyChannelApplication.inviteLink.toString());
            Preferences.putString(Preferences.inviteLinkKey, MyChannelApplication.inviteLink.toString());
        }
    }
}
