/*
 * Dialog button listener that finishes the activity held by the parent CoinListener, closing that
 * screen whichever button it is attached to.
 */
package milevik.uchannel;

import android.content.DialogInterface;

final class ExitDialogClickListener
        implements DialogInterface.OnClickListener {
    private CoinListener parentListener;

    ExitDialogClickListener(CoinListener parentListener) {
        this.parentListener = parentListener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.parentListener.activity.finish();
    }
}
