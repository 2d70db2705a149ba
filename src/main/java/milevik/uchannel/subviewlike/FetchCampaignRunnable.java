/*
 * Wraps SubscribeFragment.fetchCampaign as a Runnable, so it can be posted or delayed on a
 * Handler.
 */
package milevik.uchannel.subviewlike;

final class FetchCampaignRunnable implements Runnable {
    private SubscribeFragment fragment;

    FetchCampaignRunnable(SubscribeFragment subscribeFragment) {
        fragment = subscribeFragment;
    }

    @Override
    public void run() {
        fragment.fetchCampaign();
    }
}
