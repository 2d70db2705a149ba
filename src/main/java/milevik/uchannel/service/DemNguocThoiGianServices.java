/*
 * Shows a countdown overlay that floats over other apps in the bottom right corner, with a second
 * instruction view that is inflated and wired up front but not attached here. The service can only
 * be started, not bound. onCreate adds the countdown window, registers a receiver and posts two
 * runnables to the main thread in order: CountdownInitializer runs before TimerStarter, after
 * onCreate has returned. onDestroy undoes each of these steps.
 */
package milevik.uchannel.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import milevik.uchannel.R;

/**
 * Floating countdown shown over YouTube while the user watches a campaign's video. When it runs
 * out, the countdown gives way to a draggable instruction. The fragment that started it stops it.
 */
public class DemNguocThoiGianServices extends Service {
    long seconds;
    int campaignType;
    TextView coinText;
    TextView timerText;
    TextView instructionText;
    WindowManager.LayoutParams layoutParams;
    WindowManager windowManager;
    View countdownView;
    View instructionView;
    CountDownTimer countDownTimer;
    private HomeKeyReceiver homeKeyReceiver;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses binding, so the service lives from startService until stopService
        // or stopSelf.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LayoutInflater inflater = LayoutInflater.from(this);
        // With a null root the XML root's layout params are dropped, so only layoutParams decides
        // the window's size and type.
        countdownView = inflater.inflate(R.layout.overlay_countdown, null);
        instructionView = inflater.inflate(R.layout.overlay_instruction, null);
        coinText = countdownView.findViewById(R.id.txt_overlay_coin);
        timerText = countdownView.findViewById(R.id.txt_overlay_timer);
        instructionText = instructionView.findViewById(R.id.txt_overlay_instruction);
        instructionText.setOnClickListener(new InstructionToastListener(this));
        instructionView.setOnTouchListener(new DragTouchListener(this));
        instructionView.findViewById(R.id.btn_overlay_close).setOnClickListener(new CloseClickListener(this));

        // x and y count from the bottom right corner, as DragTouchListener expects.
        layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // Only the countdown view is attached at creation; instructionView stays detached here.
        windowManager.addView(countdownView, layoutParams);

        homeKeyReceiver = new HomeKeyReceiver(this);
        // This registration is paired with the unregisterReceiver call in onDestroy; leaving
        // either out leaks or throws.
        registerReceiver(homeKeyReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        // The Handler is created on the service's main thread, so both posts run there in the
        // order posted.
        Handler handler = new Handler();
        handler.post(new CountdownInitializer(this));
        handler.post(new TimerStarter(this));
    }

    void createCountDownTimer() {
        // Multiplying by 1000L keeps the math in long. For example, seconds 30 gives a 30000 ms
        // timer ticking every 1000 ms. seconds defaults to 0 until something sets it.
        countDownTimer = new OverlayCountDownTimer(this, seconds * 1000L, 1000L);
    }

    void closeOverlay() {
        // stopSelf leads to onDestroy, which does the cleanup.
        stopSelf();
    }

    @Override
    public void onDestroy() {
        // The timer is null if the service is destroyed before TimerStarter has run.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Only the overlay currently shown is attached.
        for (View view : new View[]{countdownView, instructionView}) {
            if (view.getParent() != null) {
                windowManager.removeView(view);
            }
        }
        // Skipping this would leak the receiver registered in onCreate.
        unregisterReceiver(homeKeyReceiver);
        super.onDestroy();
    }
}
