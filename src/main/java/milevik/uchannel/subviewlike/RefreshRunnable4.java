package milevik.uchannel.subviewlike;

final class RefreshRunnable4 implements Runnable {
    private ViewTaoChienDichActivity activity;

    RefreshRunnable4(ViewTaoChienDichActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ViewTaoChienDichActivity.hideProgress(activity);
    }
}
