/*
 * Closes the invite-friends screen when its close view is clicked, by finishing the
 * MoiBanBeActivity passed in.
 */
package milevik.uchannel;

import android.view.View;

final class InviteCloseClickListener implements View.OnClickListener {
    private MoiBanBeActivity activity;

    InviteCloseClickListener(MoiBanBeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
