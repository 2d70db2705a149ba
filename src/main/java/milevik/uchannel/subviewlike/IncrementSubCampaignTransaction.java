/*
 * Counts one more subscription toward a campaign inside a Firebase transaction and stamps its
 * last-time with the server clock. When the count reaches the ordered total, the campaign is
 * closed: its finish time is stamped, its ip flag is cleared and its last-time gets the same lock
 * value that CampaignLockTransaction writes.
 */
package milevik.uchannel.subviewlike;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.Transaction;

import milevik.uchannel.model.SubCampaign;

final class IncrementSubCampaignTransaction implements Transaction.Handler {
    private SubscribeFragment fragment;

    @Override
    public void onComplete(DatabaseError databaseError, boolean committed,
                           DataSnapshot dataSnapshot) {

    }

    IncrementSubCampaignTransaction(SubscribeFragment subscribeFragment) {
        fragment = subscribeFragment;
    }

    @Override
    public Transaction.Result doTransaction(MutableData mutableData) {
        SubCampaign subCampaign = mutableData.getValue(SubCampaign.class);
        // Null means no data is known yet; returning it unchanged commits nothing and lets the
        // database rerun the handler.
        if (subCampaign == null) {
            return Transaction.success(mutableData);
        }
        subCampaign.setCurSub(subCampaign.getCurSub() + 1);
        subCampaign.setLasTime(ServerValue.TIMESTAMP);
        // Using >= rather than == also closes a campaign already at or past its order, e.g. order
        // 50 with curSub 49 becomes 50 and closes.
        if (subCampaign.getCurSub() >= subCampaign.getOrder()) {
            subCampaign.setFinTime(ServerValue.TIMESTAMP);
            subCampaign.setIp(false);
            // Must stay after the timestamp above, which it overwrites; Long.MAX_VALUE is the
            // value SubCampaignQueryListener tests before locking.
            subCampaign.setLasTime(Long.MAX_VALUE);
        }
        mutableData.setValue(subCampaign);

        return Transaction.success(mutableData);
    }
}
