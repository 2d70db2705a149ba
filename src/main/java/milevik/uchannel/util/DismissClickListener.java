/*
 * A dialog button listener that dismisses the dialog, whichever button was pressed.
 */
package milevik.uchannel.util;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
