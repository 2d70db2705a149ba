/*
 * Counts down on the fragment's screen in whole seconds, then swaps the countdown views for the
 * like and instruction views, shows ads and zeroes the saved counter.
 */
package milevik.uchannel.subviewlike;

import android.os.CountDownTimer;
import android.view.View;

import milevik.uchannel.util.Preferences;

final class SubscribeCountdownTimer extends CountDownTimer {
    private SubscribeFragment fragment;
    SubscribeCountdownTimer(SubscribeFragment subscribeFragment, long millisInFuture, long countDownInterval) {
        // The timer ticks every 1000 ms whatever countDownInterval is passed, which matches
        // onTick's whole-second display.
        super(millisInFuture, 1000L);
        fragment = subscribeFragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, e.g. 4999 ms left shows 4.
        fragment.countdownText.setText(String.valueOf((int) (millisUntilFinished / 1000)));
    }

    @Override
    public void onFinish() {
        fragment.earnCoinButton.setVisibility(View.INVISIBLE);
        fragment.countdownLayout.setVisibility(View.INVISIBLE);
        fragment.likeButtonLayout.setVisibility(View.VISIBLE);
        fragment.instructionLayout.setVisibility(View.VISIBLE);
        fragment.showAds();
        Preferences.putLong("time_counter_subscribed", 0L);
    }
}
