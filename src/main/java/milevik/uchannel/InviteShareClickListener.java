/*
 * Forwards a click on the share view to the activity's shareInviteLink method.
 */
package milevik.uchannel;

import android.view.View;

final class InviteShareClickListener implements View.OnClickListener {
    private MoiBanBeActivity activity;

    InviteShareClickListener(MoiBanBeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.shareInviteLink();
    }
}
