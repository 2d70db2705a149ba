package milevik.uchannel.subviewlike;

final class RetryCheckRunnable implements Runnable {
    private SubscribeCheckTask task;
    RetryCheckRunnable(SubscribeCheckTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.activity.restoreCountdown();
    }
}
