/*
 * Dialog button handler that closes the dialog and starts the like flow on the fragment again.
 */
package milevik.uchannel.subviewlike;

import android.content.DialogInterface;

final class ResumeClickListener implements DialogInterface.OnClickListener {
    private SubscribeFragment fragment;

    ResumeClickListener(SubscribeFragment subscribeFragment) {
        fragment = subscribeFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Set before onLikeClicked runs, so that call already sees awaitingVideoReturn as true.
        fragment.awaitingVideoReturn = true;
        fragment.onLikeClicked();
    }
}
