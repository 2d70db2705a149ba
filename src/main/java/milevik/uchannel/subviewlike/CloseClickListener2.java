package milevik.uchannel.subviewlike;

import android.view.View;

final class CloseClickListener2 implements View.OnClickListener {
    private ViewChiTietChienDichActivity activity;

    CloseClickListener2(ViewChiTietChienDichActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
