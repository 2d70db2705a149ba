/*
 * Closes the service's overlay when the system closes its dialogs because the user pressed home or
 * opened recent apps, or because the screen entered dream mode.
 */
package milevik.uchannel.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

final class HomeKeyReceiver extends BroadcastReceiver {
    private DemNguocThoiGianServices service;

    private String reasonKey = "reason";
    private String globalActionsReason = "globalactions";
    private String recentAppsReason = "recentapps";
    private String dreamReason = "dream";
    private String homeKeyReason = "homekey";

    HomeKeyReceiver(DemNguocThoiGianServices service) {
        this.service = service;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
            String reason = intent.getStringExtra(reasonKey);
            // A broadcast without a reason extra is ignored. Any reason other than the three
            // checked, such as globalactions, is only logged.
            if (reason != null) {
                Log.e("Binh", "action:" + action + ",reason:" + reason);
                if (reason.equals(homeKeyReason) || reason.equals(dreamReason)
                        || reason.equals(recentAppsReason)) {
                    service.closeOverlay();
                }
            }
        }
    }
}
