/*
 * Runnable that calls restoreCountdown() on the fragment held by the given SubscribeCheckTask.
 */
package milevik.uchannel.subviewlike;

final class RestoreCountdownRunnable implements Runnable {
    private SubscribeCheckTask task;
    RestoreCountdownRunnable(SubscribeCheckTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.fragment.restoreCountdown();
    }
}
