/*
 * Click handler that closes the detail activity it was built with, whatever view it is attached
 * to.
 */
package milevik.uchannel.subviewlike;

import android.view.View;

final class ViewDetailCloseClickListener implements View.OnClickListener {
    private ViewChiTietChienDichActivity activity;

    ViewDetailCloseClickListener(ViewChiTietChienDichActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
