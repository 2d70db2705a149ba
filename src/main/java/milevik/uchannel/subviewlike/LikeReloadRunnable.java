package milevik.uchannel.subviewlike;

/**
 * Runnable that only triggers fragment.reloadData(), so the reload can be posted to run later.
 */
final class LikeReloadRunnable
        implements Runnable {
    private LikeCheckTask owner;

    LikeReloadRunnable(LikeCheckTask holder) {
        owner = holder;
    }

    public final void run() {
        owner.fragment.reloadData();
    }
}
