/*
 * Decides from the user's coin balance whether a new view campaign may be created. The listener
 * receives the balance snapshot and rejects the request when there are no coins or fewer than 10
 * views were asked for. When the cost is too high it sends the user to MuaHangActivity. Otherwise
 * it pushes the campaign with a CampaignCreateListener. Each rejection clears the activity's busy
 * flag and hides its progress before returning.
 */
package milevik.uchannel.subviewlike;

import android.content.Intent;
import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

import milevik.uchannel.MuaHangActivity;
import milevik.uchannel.MyChannelApplication;
import milevik.uchannel.R;
import milevik.uchannel.model.ViewCampaign;
import milevik.uchannel.util.IntentExtras;

final class CoinCheckListener implements ValueEventListener {
    /**
     * Package-private together with userRef so CampaignCreateListener can read both after the
     * push.
     */
    final ViewTaoChienDichActivity activity;
    private DatabaseReference campaignRef;
    private ViewCampaign campaign;
    final DatabaseReference userRef;


    CoinCheckListener(ViewTaoChienDichActivity activity, DatabaseReference campaignRef, ViewCampaign campaign, DatabaseReference userRef) {
        this.activity = activity;
        this.campaignRef = campaignRef;
        this.campaign = campaign;
        this.userRef = userRef;
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        long userCoin;

        // A missing snapshot or value counts as a zero balance, so it is caught by the first check
        // below.
        if (dataSnapshot != null && dataSnapshot.getValue() != null) {
            userCoin = (Long) dataSnapshot.getValue();
        } else {
            userCoin = 0;
        }

        // The short toast here does not open the purchase screen, unlike the cost checks further
        // down.
        if (userCoin <= 0 || activity.viewCount < 10) {
            ViewTaoChienDichActivity.setBusy(activity, false);
            ViewTaoChienDichActivity.hideProgress(activity);
            Toast.makeText(activity.getApplicationContext(),
                    activity.getString(R.string.not_enough_coin), Toast.LENGTH_SHORT).show();
            return;
        }
        // When MyChannelApplication.isReady is set, the cost is 90% of viewCount times
        // timeRequired, otherwise it is the full product. For example, 50 views of 20 units give
        // 1000, or 900 when ready, so a balance of 950 passes only in the ready case. Multiplying
        // before dividing by 10 keeps truncation to the final step.
        if(MyChannelApplication.isReady){
            if(activity.viewCount * activity.timeRequired * 9 / 10 > userCoin){
                ViewTaoChienDichActivity.setBusy(activity, false);
                ViewTaoChienDichActivity.hideProgress(activity);
                Toast.makeText(activity.getApplicationContext(),
                        activity.getString(R.string.not_enough_coin), Toast.LENGTH_LONG).show();
                Intent intent = new Intent(activity, MuaHangActivity.class);
                intent.putExtra(IntentExtras.EXTRA_PURCHASE_FLAG, false);
                activity.startActivity(intent);
                return;
            }
        }
        else {
            if(activity.viewCount * activity.timeRequired > userCoin){
                ViewTaoChienDichActivity.setBusy(activity, false);
                ViewTaoChienDichActivity.hideProgress(activity);
                Toast.makeText(activity.getApplicationContext(),
                        activity.getString(R.string.not_enough_coin), Toast.LENGTH_LONG).show();
                Intent intent = new Intent(activity, MuaHangActivity.class);
                intent.putExtra(IntentExtras.EXTRA_PURCHASE_FLAG, false);
                activity.startActivity(intent);
                return;
            }
        }
        // Reached only when every check passes. push creates a new child key for the campaign, and
        // the completion listener gets this object to finish the flow.
        campaignRef.push().setValue(campaign, new CampaignCreateListener(this));
    }

    @Override
    public void onCancelled(DatabaseError databaseError) {
        ViewTaoChienDichActivity.setBusy(activity, false);
        Toast.makeText(activity.getApplicationContext(), "Cancelled", Toast.LENGTH_SHORT).show();
        ViewTaoChienDichActivity.hideProgress(activity);
    }
}
