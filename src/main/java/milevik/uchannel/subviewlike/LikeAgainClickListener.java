package milevik.uchannel.subviewlike;

import android.content.DialogInterface;

/**
 * Positive button of the unlike warning; it passes the flagged video id to visitVideo.
 */
final class LikeAgainClickListener implements DialogInterface.OnClickListener {

    private CheckUnlikeListTask task;
    private String videoId;

    LikeAgainClickListener(CheckUnlikeListTask task, String videoId) {
        this.task = task;
        this.videoId = videoId;
    }

    public final void onClick(DialogInterface dialog, int which) {

        task.fragment.visitVideo(videoId);
        dialog.dismiss();
    }
}
