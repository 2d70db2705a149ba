/*
 * Closes the purchase screen when its close view is clicked, by finishing the MuaHangActivity
 * passed in.
 */
package milevik.uchannel;

import android.view.View;

final class PurchaseCloseClickListener implements View.OnClickListener {
    private MuaHangActivity activity;

    PurchaseCloseClickListener(MuaHangActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}
