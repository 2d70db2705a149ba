/*
 * Runnable that finishes the activity reached through createListener.parent; that chain is read
 * when run() executes, not at construction.
 */
package milevik.uchannel.subviewlike;

final class FinishRunnable implements Runnable {
    private LikeCampaignCreateListener createListener;

    FinishRunnable(LikeCampaignCreateListener createListener) {
        this.createListener = createListener;
    }

    @Override
    public final void run() {
        this.createListener.parent.activity.finish();
    }
}
