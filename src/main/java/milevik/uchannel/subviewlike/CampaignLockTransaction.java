/*
 * Works as a Firebase Realtime Database transaction handler on one campaign node. Because it runs
 * as a transaction, the database reruns doTransaction against the latest server value on conflict
 * instead of letting the write overwrite a concurrent change.
 */
package milevik.uchannel.subviewlike;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;

import milevik.uchannel.model.SubCampaign;

/**
 * Sets lasTime to Long.MAX_VALUE, the value SubCampaignQueryListener checks so it does not lock the
 * same campaign again.
 */
final class CampaignLockTransaction implements Transaction.Handler {
    private SubCampaignQueryListener listener;

    /**
     * The outcome is not checked, so a lock that fails or does not commit leaves no trace here.
     */
    @Override
    public void onComplete(DatabaseError databaseError, boolean committed,
                           DataSnapshot dataSnapshot) {

    }

    CampaignLockTransaction(SubCampaignQueryListener listener) {
        this.listener = listener;
    }

    @Override
    public Transaction.Result doTransaction(MutableData mutableData) {
        SubCampaign subCampaignTemp = mutableData.getValue(SubCampaign.class);
        // A null read means the node is absent or not yet cached locally; returning it unchanged
        // commits nothing, and the database reruns the handler once real data arrives.
        if (subCampaignTemp == null) {
            return Transaction.success(mutableData);
        }

        subCampaignTemp.setLasTime(Long.MAX_VALUE);
        mutableData.setValue(subCampaignTemp);
        return Transaction.success(mutableData);
    }
}
