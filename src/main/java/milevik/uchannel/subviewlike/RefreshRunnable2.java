package milevik.uchannel.subviewlike;

/**
 * Runnable that only triggers fragment.reloadData(), so the reload can be posted to run later.
 */
final class RefreshRunnable2
        implements Runnable {
    private SubViewLikeHolder owner;

    RefreshRunnable2(SubViewLikeHolder holder) {
        owner = holder;
    }

    public final void run() {
        owner.fragment.reloadData();
    }
}
