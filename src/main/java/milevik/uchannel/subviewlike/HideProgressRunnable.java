/*
 * When run, calls the static hideProgress for the held ViewTaoChienDichActivity, so the call can
 * be posted to a Handler.
 */
package milevik.uchannel.subviewlike;

final class HideProgressRunnable implements Runnable {
    private ViewTaoChienDichActivity activity;

    HideProgressRunnable(ViewTaoChienDichActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ViewTaoChienDichActivity.hideProgress(activity);
    }
}
