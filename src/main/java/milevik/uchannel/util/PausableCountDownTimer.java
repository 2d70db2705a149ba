package milevik.uchannel.util;

import android.os.Handler;
import android.os.SystemClock;

public abstract class PausableCountDownTimer {

    private long millisInFuture;
    long countDownInterval;
    /**
     * -1 means no tick has measured the remaining time since the last reset.
     */
    long remainingMillis = -1;
    long nextFireTime;
    boolean cancelled = false;
    boolean paused = false;

    private Handler handler = new TickHandler(this);

    public PausableCountDownTimer(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    public final void setMillisInFuture(long millisInFuture) {
        this.millisInFuture = millisInFuture;
        // Clears the measured time so a later pause cannot replace the new duration with a value
        // from an earlier run.
        remainingMillis = -1;
    }

    public final synchronized void cancel() {
        remainingMillis = -1;
        cancelled = true;
        // A tick message that is already delivered is stopped by the cancelled flag.
        handler.removeMessages(1);
    }

    public final synchronized void pause() {
        paused = true;
        handler.removeMessages(1);

        // keep the remaining time so a later start continues from it
        if (remainingMillis > 0) {
            // This value comes from the last tick, so time since that tick is not deducted. A tick
            // reading 5000 followed by a pause 400 ms later resumes from 5000.
            millisInFuture = remainingMillis;
        }
    }

    /**
     * Returns time in millisecond remaining to finished; otherwise, -1.
     */
    public final long getRemainingMillis() {
        return remainingMillis;
    }

    /**
     * Start the countdown timer. The interval between
     * each tick is the number of interval milliseconds specified in the
     * constructor.
     *
     * @return The PausableCountDownTimer itself is returned.
     */
    public final synchronized PausableCountDownTimer start() {
        cancelled = false;
        paused = false;
        // A zero or negative duration finishes at once without any onTick.
        if (millisInFuture <= 0) {
            onFinish();
            return this;
        }
        // The deadline uses elapsedRealtime, so wall-clock changes do not shift it. The first tick
        // runs right away.
        nextFireTime = SystemClock.elapsedRealtime() + millisInFuture;
        handler.sendMessage(handler.obtainMessage(1));
        return this;
    }

    /**
     * Callback fired on regular interval.
     *
     * @param millisUntilFinished The amount of time until finished.
     */
    public abstract void onTick(long millisUntilFinished);

    /**
     * Callback fired when the time is up.
     */
    public abstract void onFinish();
}
