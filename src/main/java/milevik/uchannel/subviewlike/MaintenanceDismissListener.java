/*
 * OK handler of the maintenance dialog that LoadVideoTask.onCancelled shows when the error message
 * mentions usageLimits or youtube.quota: finishes the task's activity and dismisses the dialog.
 */
package milevik.uchannel.subviewlike;

import android.content.DialogInterface;

final class MaintenanceDismissListener implements DialogInterface.OnClickListener {
    private LoadVideoTask loadVideoTask;


    MaintenanceDismissListener(LoadVideoTask loadVideoTask) {
        this.loadVideoTask = loadVideoTask;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        this.loadVideoTask.activity.finish();
        dialogInterface.dismiss();
    }
}
