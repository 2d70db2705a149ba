/*
 * OK handler of the video-not-found dialog built in LoadVideoTask.onPostExecute: finishes the
 * task's activity, then dismisses the dialog.
 */
package milevik.uchannel.subviewlike;

import android.content.DialogInterface;

final class ErrorDismissListener implements DialogInterface.OnClickListener {
    private LoadVideoTask task;

    ErrorDismissListener(LoadVideoTask loadVideoTask) {
        this.task=loadVideoTask;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        task.activity.finish();
        dialogInterface.dismiss();
    }
}
