/*
 * Confirm button of the report dialog opened from a log row's popup menu. It shows a thanks toast
 * using the adapter's context, reached through the menu and more-click listeners, and then
 * dismisses the dialog.
 */
package milevik.uchannel.subviewlike;

import android.content.DialogInterface;
import android.widget.Toast;

import milevik.uchannel.R;

final class ReportConfirmListener implements DialogInterface.OnClickListener {

    private SubLogMenuItemClickListener parent;

    ReportConfirmListener(SubLogMenuItemClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Toast.makeText(parent.parent.adapter.context,
                parent.parent.adapter.context.getString(R.string.cam_on_vi_bao_cao),
                Toast.LENGTH_SHORT).show();
        dialog.dismiss();
    }

}
