package milevik.uchannel.subviewlike;

import android.content.DialogInterface;

/**
 * Click handler for the dialog shown after an unlike; it refreshes the list before closing the
 * dialog.
 */
final class UnlikeDismissListener
        implements DialogInterface.OnClickListener {
    private SubViewLikeHolder owner;

    UnlikeDismissListener(SubViewLikeHolder holder) {
        owner = holder;
    }

    public final void onClick(DialogInterface dialog, int which) {
        owner.fragment.refreshList();
        dialog.dismiss();
    }
}
