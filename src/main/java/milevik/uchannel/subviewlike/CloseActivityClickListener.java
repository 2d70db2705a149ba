/*
 * Closes the given activity when the view it is attached to is clicked, by calling finish.
 */
package milevik.uchannel.subviewlike;

import android.view.View;

final class CloseActivityClickListener implements View.OnClickListener {
    private SubChiTietChienDichActivity activity;

    CloseActivityClickListener(SubChiTietChienDichActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        activity.finish();
    }
}
