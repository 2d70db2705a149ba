package milevik.uchannel.subviewlike;

import android.content.DialogInterface;

import milevik.uchannel.MyChannelApplication;

final class ChannelNotFoundClickListener implements DialogInterface.OnClickListener {
    private SubscribeFragment fragment;

    ChannelNotFoundClickListener(SubscribeFragment subscribeFragment) {
        fragment = subscribeFragment;
    }

    /**
     * Starts SubDeleteChannelNotFoundTask with the app-wide credential; the task keeps running after
     * the dialog closes.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        SubDeleteChannelNotFoundTask task = new SubDeleteChannelNotFoundTask(fragment, MyChannelApplication.credential);
        task.execute();
        dialog.dismiss();
    }
}
