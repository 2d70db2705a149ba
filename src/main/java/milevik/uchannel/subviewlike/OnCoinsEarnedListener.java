package milevik.uchannel.subviewlike;

/**
 * Receives count updates. The count arrives as a long.
 */
public interface OnCoinsEarnedListener {
    void onCountUpdated(long count);
}
