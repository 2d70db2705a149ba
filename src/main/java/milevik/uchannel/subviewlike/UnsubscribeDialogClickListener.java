/*
 * Handles the resubscribe button of the dialog shown by UnsubscribeCheckTask: it opens the
 * reported channel through the task's fragment, then closes the dialog.
 */
package milevik.uchannel.subviewlike;

import android.content.DialogInterface;

final class UnsubscribeDialogClickListener implements DialogInterface.OnClickListener {
    private UnsubscribeCheckTask task;
    private String channelId;

    UnsubscribeDialogClickListener(UnsubscribeCheckTask task, String channelId) {
        this.task = task;
        this.channelId = channelId;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        task.fragment.visitChannel(channelId);
        dialogInterface.dismiss();
    }

}
