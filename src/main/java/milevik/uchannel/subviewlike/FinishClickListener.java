/*
 * Closes the held LikeChiTietChienDichActivity when the view this is set on is clicked.
 */
package milevik.uchannel.subviewlike;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
    private LikeChiTietChienDichActivity activity;

    FinishClickListener(LikeChiTietChienDichActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
