/*
 * Value listener on a coin count that decides whether a like campaign may be created. With a
 * positive balance and at least 10 requested likes, it either sends the user to MuaHangActivity
 * when the activity's totalCost exceeds the balance, or pushes the campaign under campaignsRef. In
 * the push case LikeCampaignCreateListener later reads activity and userCampaignsRef from this
 * object. In every other case the progress is hidden and no campaign is written.
 */
package milevik.uchannel.subviewlike;

import android.content.Intent;
import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

import milevik.uchannel.MuaHangActivity;
import milevik.uchannel.R;
import milevik.uchannel.model.LikeCampaign;
import milevik.uchannel.util.IntentExtras;

final class LikeCoinCheckListener implements ValueEventListener {

    final LikeTaoChienDichActivity activity;

    private int requestedCount;

    private DatabaseReference campaignsRef;

    private LikeCampaign campaign;

    final DatabaseReference userCampaignsRef;

    LikeCoinCheckListener(LikeTaoChienDichActivity activity, int requestedCount, DatabaseReference campaignsRef, LikeCampaign campaign, DatabaseReference userCampaignsRef) {
        this.activity = activity;
        this.requestedCount = requestedCount;
        this.campaignsRef = campaignsRef;
        this.campaign = campaign;
        this.userCampaignsRef = userCampaignsRef;
    }

    @Override
    public final void onDataChange(DataSnapshot dataSnapshot) {

        // A balance node that holds nothing counts as zero.
        long coins = dataSnapshot.getValue() != null ? ((Long) dataSnapshot.getValue()).longValue() : 0;
        // For example, 5 requested likes fail this check even with enough coins, and the short
        // not-enough-coin toast is shown.
        if (coins > 0 && this.requestedCount >= 10) {

            // A balance below totalCost opens MuaHangActivity with EXTRA_PURCHASE_FLAG false, and no
            // campaign is written.
            if (activity.totalCost > coins) {
                activity.hideProgress();
                Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.not_enough_coin), Toast.LENGTH_LONG).show();
                Intent intent = new Intent(activity, MuaHangActivity.class);
                intent.putExtra(IntentExtras.EXTRA_PURCHASE_FLAG, false);
                activity.startActivity(intent);
                return;
            }
            // push() creates a new unique key under campaignsRef. The progress stays visible until
            // LikeCampaignCreateListener completes.
            this.campaignsRef.push().setValue(this.campaign, new LikeCampaignCreateListener(this));
        } else {

            // Reached for a zero or missing balance or fewer than 10 requested likes. The same
            // not_enough_coin text covers every one of these cases.
            activity.hideProgress();
            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.not_enough_coin), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onCancelled(DatabaseError databaseError) {

        // A failed read only hides the progress; no message is shown.
        activity.hideProgress();
    }
}
