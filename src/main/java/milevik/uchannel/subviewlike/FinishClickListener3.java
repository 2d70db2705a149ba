package milevik.uchannel.subviewlike;

import android.view.View;

final class FinishClickListener3 implements View.OnClickListener {
    private LikeTaoChienDichActivity activity;

    FinishClickListener3(LikeTaoChienDichActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Closes the activity on click, without confirmation and without setting a result.
        this.activity.finish();
    }
}
