/*
 * Finishes SubTaoChienDichActivity when the view this listener is attached to is clicked.
 */
package milevik.uchannel.subviewlike;

import android.view.View;

final class CloseClickListener implements View.OnClickListener{
    private SubTaoChienDichActivity activity;

    CloseClickListener(SubTaoChienDichActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
