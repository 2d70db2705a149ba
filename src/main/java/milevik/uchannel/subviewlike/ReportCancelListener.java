/*
 * Cancel button of the report dialog. It only dismisses the dialog; the stored menu listener is
 * not used.
 */
package milevik.uchannel.subviewlike;

import android.content.DialogInterface;

final class ReportCancelListener implements DialogInterface.OnClickListener {

    private SubLogMenuItemClickListener parent;

    ReportCancelListener(SubLogMenuItemClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
