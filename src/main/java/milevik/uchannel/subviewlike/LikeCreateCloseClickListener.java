/*
 * Click listener that only finishes the given LikeTaoChienDichActivity; it writes nothing and sets
 * no result itself.
 */
package milevik.uchannel.subviewlike;

import android.view.View;

final class LikeCreateCloseClickListener implements View.OnClickListener {
    private LikeTaoChienDichActivity activity;

    LikeCreateCloseClickListener(LikeTaoChienDichActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
