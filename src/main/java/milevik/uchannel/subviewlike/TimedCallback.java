/*
 * Two-method callback: onCountUpdated receives a long count and onFinished takes no arguments.
 */
package milevik.uchannel.subviewlike;

public interface TimedCallback {
    void onFinished();

    void onCountUpdated(long count);
}
