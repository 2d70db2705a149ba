/*
 * Drives the service's countdown overlay. Each tick writes the whole seconds left into the timer
 * text. At the end, the countdown view is swapped for the instruction view, with text that matches
 * the campaign type.
 */
package milevik.uchannel.service;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.WindowManager;

import milevik.uchannel.R;
import milevik.uchannel.util.IntentExtras;

final class OverlayCountDownTimer extends CountDownTimer {
    private DemNguocThoiGianServices service;

    OverlayCountDownTimer(DemNguocThoiGianServices service, long millisInFuture, long countDownInterval) {
        // The tick interval handed to the superclass is 1000 ms, so the text changes about once a
        // second.
        super(millisInFuture, 1000);
        this.service = service;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // Integer division truncates, so 4,999 ms left shows 4.
        service.timerText.setText(String.valueOf((int) (millisUntilFinished / 1000)));
    }

    @Override
    public final void onFinish() {
        try {
            // Swap the countdown overlay for the instruction overlay
            service.windowManager.removeView(service.countdownView);
            service.windowManager = (WindowManager) service.getSystemService(Context.WINDOW_SERVICE);
            service.windowManager.addView(service.instructionView, service.layoutParams);
            // Any type other than TYPE_SUBSCRIBE gets the like instructions.
            if (service.campaignType != IntentExtras.TYPE_SUBSCRIBE) {
                service.instructionText.setText(R.string.like_instruction3);
            } else {
                service.instructionText.setText(R.string.sub_instruction3);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
