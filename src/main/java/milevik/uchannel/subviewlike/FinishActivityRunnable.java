/*
 * Finishes the activity reached through the completion listener's parent CoinBalanceListener, once
 * the delayed post runs it.
 */
package milevik.uchannel.subviewlike;

final class FinishActivityRunnable implements Runnable {
    private CampaignCompletionListener parent;

    FinishActivityRunnable(CampaignCompletionListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.parent.activity.finish();
    }
}
