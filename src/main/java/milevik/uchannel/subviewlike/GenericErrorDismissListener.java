/*
 * OK handler of the generic error dialog that LoadVideoTask.onCancelled shows for unrecognized
 * failures: finishes the task's activity, then dismisses the dialog.
 */
package milevik.uchannel.subviewlike;

import android.content.DialogInterface;

final class GenericErrorDismissListener implements DialogInterface.OnClickListener {
    private LoadVideoTask task;

    GenericErrorDismissListener(LoadVideoTask loadVideoTask) {
        this.task=loadVideoTask;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {

        this.task.activity.finish();
        dialogInterface.dismiss();
    }
}
