package milevik.uchannel.subviewlike;

import milevik.uchannel.MyChannelApplication;

final class SubscribeCheckRunnable implements Runnable {
    private SubscribeFragment fragment;
    SubscribeCheckRunnable(SubscribeFragment subscribeFragment) {
        fragment = subscribeFragment;
    }

    @Override
    public void run() {
        // A failure while starting the check is only logged.
        try {
            if (fragment.campaign != null) {
                SubscribeCheckTask task = new SubscribeCheckTask(fragment, MyChannelApplication.credential,
                        fragment.campaign.getChannelId(), fragment.campaign.getVideoId());
                task.execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Loading is dismissed in every case, including when no campaign is set.
        fragment.dismissLoading();
    }
}
