/*
 * Loads the saved countdown settings into the service and shows them in its coin and timer texts.
 * It then creates the service's timer. It must run after those text views exist, because it writes
 * to them.
 */
package milevik.uchannel.service;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import milevik.uchannel.util.IntentExtras;
import milevik.uchannel.util.Preferences;

final class CountdownInitializer implements Runnable {
    private DemNguocThoiGianServices service;

    CountdownInitializer(DemNguocThoiGianServices service) {
        this.service = service;
    }

    @Override
    public final void run() {
        // The saved duration in seconds defaults to 60.
        service.seconds = Preferences.get(IntentExtras.EXTRA_TIME, 60);
        // When no coin total was saved, the default is the remote-config rate plus the seconds.
        // For example, a rate of 10 with 60 seconds shows 70.
        long totalCoin = Preferences.get(IntentExtras.EXTRA_COIN, FirebaseRemoteConfig.getInstance().getLong("my_channel_like_coin_rate", "configns:firebase") + service.seconds);
        // A missing type defaults to TYPE_SUBSCRIBE.
        service.campaignType = Preferences.get(IntentExtras.EXTRA_TYPE, IntentExtras.TYPE_SUBSCRIBE);
        service.coinText.setText(String.valueOf(totalCoin));
        service.timerText.setText(String.valueOf(service.seconds));
        service.createCountDownTimer();
    }
}
