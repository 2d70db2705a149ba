/*
 * Starts the service's countdown, and creates the timer first only if none exists yet.
 */
package milevik.uchannel.service;

final class TimerStarter implements Runnable {
    private DemNguocThoiGianServices service;

    TimerStarter(DemNguocThoiGianServices service) {
        this.service = service;
    }

    @Override
    public final void run() {
        if (service.countDownTimer == null) {
            service.createCountDownTimer();
        }
        service.countDownTimer.start();
    }
}
