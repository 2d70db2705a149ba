/*
 * Checks a coin balance snapshot before a sub campaign is written. With a positive balance and an
 * order of at least 5, it compares the activity's totalCost with the balance. If the cost is
 * higher, it hides progress, warns and opens MuaHangActivity. Otherwise it pushes the campaign
 * under campaignsRef and hands the write result to CampaignCompletionListener. Every other case
 * hides progress and shows the not-enough-coin toast.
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
import milevik.uchannel.model.SubCampaign;
import milevik.uchannel.util.IntentExtras;

final class CoinBalanceListener implements ValueEventListener {
    private int order;
    private DatabaseReference campaignsRef;
    private SubCampaign campaign;
    final DatabaseReference userCampaignRef;
    final SubTaoChienDichActivity activity;

    CoinBalanceListener(SubTaoChienDichActivity activity, int order, DatabaseReference campaignsRef,
                        SubCampaign campaign, DatabaseReference userCampaignRef) {
        this.activity = activity;
        this.order = order;
        this.campaignsRef = campaignsRef;
        this.campaign = campaign;
        this.userCampaignRef = userCampaignRef;
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        // A missing balance counts as 0, which leads to the warning branch; a present value is
        // cast to Long, the type whole numbers from the database arrive as.
        long userCoin = dataSnapshot.getValue() != null ? (Long) dataSnapshot.getValue() : 0;
        // Example: an order of 4 with 1000 coins still takes the else branch and shows the
        // not-enough-coin toast.
        if ((userCoin > 0) && (order >= 5)) {
            if (activity.totalCost > userCoin) {
                activity.hideProgress();
                Toast.makeText(activity
                                .getApplicationContext(),
                        activity.getString(R.string.not_enough_coin),
                        Toast.LENGTH_LONG).show();
                Intent intent = new Intent(
                        activity,
                        MuaHangActivity.class);
                // The flag is passed as false to the purchase screen; the return below leaves the
                // campaign unwritten.
                intent.putExtra(IntentExtras.EXTRA_PURCHASE_FLAG, false);
                activity.startActivity(intent);
                return;
            }
            // push creates a new unique child key; CampaignCompletionListener later stores this
            // key in the user's list and in the campaign itself.
            DatabaseReference newReference = campaignsRef.push();
            newReference.setValue(campaign, new CampaignCompletionListener(this));
        } else {
            activity.hideProgress();
            Toast.makeText(activity.getApplicationContext(),
                    activity.getString(R.string.not_enough_coin),
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCancelled(DatabaseError databaseError) {
        activity.hideProgress();
    }

}
