package milevik.uchannel.subviewlike;

import android.content.DialogInterface;

import milevik.uchannel.MyChannelApplication;

final class ConfirmClickListener2 implements DialogInterface.OnClickListener {
    private SubscribeFragment fragment;

    ConfirmClickListener2(SubscribeFragment subscribeFragment) {
        fragment = subscribeFragment;
    }

    /**
     * Starts DeleteChannelNotFoundTask2 with the app-wide credential; the task keeps running after
     * the dialog closes.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        DeleteChannelNotFoundTask2 task = new DeleteChannelNotFoundTask2(fragment, MyChannelApplication.credential);
        task.execute();
        dialog.dismiss();
    }
}
