/*
 * Dialog button listener that finishes the activity held by the given ChannelInfoTask and then
 * dismisses the dialog.
 */
package milevik.uchannel.subviewlike;

import android.content.DialogInterface;

final class ChannelNotFoundFinishListener implements DialogInterface.OnClickListener {
    private ChannelInfoTask task;

    ChannelNotFoundFinishListener(ChannelInfoTask task) {
        super();
        this.task = task;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.task.activity.finish();
        dialog.dismiss();
    }
}
