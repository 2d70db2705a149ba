/*
 * Click handler that closes the activity's pickerDialog, read at click time, so that dialog must
 * exist before the view is clicked.
 */
package milevik.uchannel.subviewlike;

import android.view.View;

final class DismissOnClickListener implements View.OnClickListener {
    private LikeTaoChienDichActivity activity;

    DismissOnClickListener(LikeTaoChienDichActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.pickerDialog.dismiss();
    }
}
