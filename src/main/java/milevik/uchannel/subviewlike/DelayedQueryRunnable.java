/*
 * Runs the fragment's campaign query when executed, skipping the one-second throttle that
 * refreshCampaign applies.
 */
package milevik.uchannel.subviewlike;

final class DelayedQueryRunnable implements Runnable {

    private ViewVideoFragment fragment;

    DelayedQueryRunnable(ViewVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.fetchCampaign();
    }
}
