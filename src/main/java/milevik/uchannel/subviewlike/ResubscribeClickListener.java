/*
 * Positive button of the not-subscribed or not-liked dialog. It marks the fragment as awaiting a
 * return from the video and opens the campaign's video again.
 */
package milevik.uchannel.subviewlike;

import android.content.DialogInterface;

final class ResubscribeClickListener implements DialogInterface.OnClickListener {
    private SubscribeCheckTask task;
    ResubscribeClickListener(SubscribeCheckTask task) {
        this.task = task;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Set before leaving for the video, so the flag is in place when the user comes back.
        task.fragment.awaitingVideoReturn = true;
        task.fragment.visitVideo(task.fragment.campaign.getVideoId());
    }
}
