package milevik.uchannel.subviewlike;

import android.content.DialogInterface;

/**
 * "Watch another" button of the dialog shown when the like was not found; it refreshes the list
 * before closing the dialog.
 */
final class LikeViewOtherClickListener
        implements DialogInterface.OnClickListener {
    private LikeCheckTask owner;

    LikeViewOtherClickListener(LikeCheckTask holder) {
        owner = holder;
    }

    public final void onClick(DialogInterface dialog, int which) {
        owner.fragment.refreshList();
        dialog.dismiss();
    }
}
