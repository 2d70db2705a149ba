/*
 * Negative button of the failed-check dialog. It loads another campaign and dismisses the dialog,
 * leaving FORCE_CHECK_SUB as the task set it.
 */
package milevik.uchannel.subviewlike;

import android.content.DialogInterface;

final class ViewOtherClickListener implements DialogInterface.OnClickListener {
    private SubscribeCheckTask task;
    ViewOtherClickListener(SubscribeCheckTask task) {
        this.task = task;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        task.fragment.refreshCampaign();
        dialog.dismiss();
    }
}
