/*
 * Stamps a campaign's last-time field inside a Firebase transaction with the server timestamp
 * placeholder, which the database replaces with its own clock on commit, so the value does not
 * depend on the device clock.
 */
package milevik.uchannel.subviewlike;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.Transaction;

import milevik.uchannel.model.SubCampaign;

final class CampaignTimeTransaction implements Transaction.Handler {
    private SubCampaignQueryListener listener;
    CampaignTimeTransaction(SubCampaignQueryListener listener) {
        this.listener = listener;
    }

    @Override
    public void onComplete(DatabaseError databaseError, boolean committed,
                           DataSnapshot dataSnapshot) {

    }

    @Override
    public Transaction.Result doTransaction(MutableData mutableData) {
        SubCampaign subCampaignTemp = mutableData.getValue(SubCampaign.class);
        // Null means no data is known yet; returning it unchanged writes nothing and lets the
        // database rerun the handler.
        if (subCampaignTemp == null) {
            return Transaction.success(mutableData);
        }

        // Any earlier value is replaced, including the Long.MAX_VALUE lock written by
        // CampaignLockTransaction.
        subCampaignTemp.setLasTime(ServerValue.TIMESTAMP);
        mutableData.setValue(subCampaignTemp);
        return Transaction.success(mutableData);
    }
}
