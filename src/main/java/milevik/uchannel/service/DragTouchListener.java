/*
 * Lets the user drag the instruction overlay. On every move it rewrites the window position and
 * pushes the new layout to the window manager.
 */
package milevik.uchannel.service;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

final class DragTouchListener implements View.OnTouchListener {
    private DemNguocThoiGianServices service;
    private float startRawX;
    private float startRawY;
    private int startX;
    private int startY;

    DragTouchListener(DemNguocThoiGianServices service) {
        this.service = service;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        // At touch-down it records the window position and the raw finger position. Each later
        // move is measured from these values.
        if (action == MotionEvent.ACTION_DOWN) {
            startX = service.layoutParams.x;
            startY = service.layoutParams.y;
            Log.d("binh", "down: " + startX + " / " + startY);
            startRawX = motionEvent.getRawX();
            startRawY = motionEvent.getRawY();
            return true;
        } else if (action == MotionEvent.ACTION_UP) {
            return true;
        } else if (action == MotionEvent.ACTION_MOVE) {
            // The finger delta is subtracted from the start position. Starting at x 100, a move 30
            // pixels to the right gives x 70.
            service.layoutParams.x = startX - (int) (motionEvent.getRawX() - startRawX);
            service.layoutParams.y = startY - (int) (motionEvent.getRawY() - startRawY);
            Log.d("binh", "move: " + service.layoutParams.x + " / " + service.layoutParams.y);
            service.windowManager.updateViewLayout(service.instructionView, service.layoutParams);
            return true;
        }
        // Any other action is not consumed.
        return false;
    }
}
