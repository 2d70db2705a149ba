/*
 * Click handler that finishes the ViewTaoChienDichActivity it was built with, closing that screen
 * on any tap.
 */
package milevik.uchannel.subviewlike;

import android.view.View;

final class ActivityCloseListener implements View.OnClickListener {
    private ViewTaoChienDichActivity activity;

    ActivityCloseListener(ViewTaoChienDichActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
