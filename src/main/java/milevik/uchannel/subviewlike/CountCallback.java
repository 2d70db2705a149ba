/*
 * Receives updated count values and then one signal that counting has finished.
 */
package milevik.uchannel.subviewlike;

public abstract interface CountCallback {
    public abstract void onCountUpdated(long count);

    public abstract void onFinished();
}
