package milevik.uchannel.util;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

/**
 * Drives PausableCountDownTimer. Each message measures the time left against nextFireTime and schedules
 * the next one.
 */
final class TickHandler extends Handler {

    private PausableCountDownTimer timer;

    TickHandler(PausableCountDownTimer timer) {
        this.timer = timer;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Holds the timer's lock so cancel, pause and start cannot interleave with a tick.
        synchronized (timer) {
            // A message already in the queue before cancel or pause ends here.
            if (timer.cancelled || timer.paused) {
                return;
            }
            timer.remainingMillis = timer.nextFireTime - SystemClock.elapsedRealtime();
            if (timer.remainingMillis <= 0) {
                timer.onFinish();
            } else {
                long lastTickStart = SystemClock.elapsedRealtime();
                timer.onTick(timer.remainingMillis);

                // take into account user's onTick taking time to execute
                long tickDuration = SystemClock.elapsedRealtime() - lastTickStart;
                long delay;

                // last tick: wait only for the time that is left
                if (timer.remainingMillis < timer.countDownInterval) {
                    delay = timer.remainingMillis - tickDuration;
                    if (delay < 0) {
                        delay = 0;
                    }
                } else {
                    // user's onTick took more than interval to
                    // complete, skip to next interval
                    delay = timer.countDownInterval - tickDuration;
                    // Rounds up to the next whole interval. With an interval of 1000 and an onTick
                    // taking 2300, the delay goes -1300, then -300, then 700.
                    while (delay < 0) {
                        delay += timer.countDownInterval;
                    }
                }
                // Created without a looper argument, so messages run on the thread that
                // constructed the timer.
                sendMessageDelayed(obtainMessage(1), delay);
            }
        }
    }
}
