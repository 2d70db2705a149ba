package milevik.uchannel.subviewlike;

/**
 * Wraps fragment.fetchCampaign() so it can be run as a Runnable.
 */
final class RefreshRunnable3 implements Runnable {
    private SubscribeFragment fragment;

    RefreshRunnable3(SubscribeFragment subscribeFragment) {
        fragment = subscribeFragment;
    }

    @Override
    public void run() {
        fragment.fetchCampaign();
    }
}
