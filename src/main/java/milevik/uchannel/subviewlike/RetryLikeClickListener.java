package milevik.uchannel.subviewlike;

import android.content.DialogInterface;

/**
 * "Like again" button of the dialog shown when the like was not found; it reopens the campaign's
 * video.
 */
final class RetryLikeClickListener
        implements DialogInterface.OnClickListener {
    private LikeCheckTask owner;

    RetryLikeClickListener(LikeCheckTask holder) {
        owner = holder;
    }

    public final void onClick(DialogInterface dialog, int which) {
        // The flag is set even when there is no usable video id, so the request is recorded either
        // way.
        owner.fragment.awaitingVideoReturn = true;
        // Blocks visitVideo for a missing campaign, a null id or an empty id; the dialog still
        // closes in every case.
        if ((owner.fragment.campaign != null) &&
                (owner.fragment.campaign.getVideoId() != null) &&
                (!owner.fragment.campaign.getVideoId().equals(""))) {
            owner.fragment.visitVideo(owner.fragment.campaign.getVideoId());
        }
        dialog.dismiss();
    }
}
