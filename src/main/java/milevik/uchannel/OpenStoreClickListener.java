/*
 * Click listener that opens the purchase screen, MuaHangActivity, with the purchase flag extra set
 * to false; that screen decides what the flag changes.
 */
package milevik.uchannel;

import android.content.Intent;
import android.view.View;

import milevik.uchannel.util.IntentExtras;

final class OpenStoreClickListener
        implements View.OnClickListener {
    private MainActivity activity;

    OpenStoreClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.activity, MuaHangActivity.class);
        intent.putExtra(IntentExtras.EXTRA_PURCHASE_FLAG, false);
        this.activity.startActivity(intent);
    }
}
