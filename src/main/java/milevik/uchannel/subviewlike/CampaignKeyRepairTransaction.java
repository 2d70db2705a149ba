/*
 * A Firebase transaction handler that rewrites a sub campaign node: it sets the node's stored key
 * to the key of the snapshot given at construction and stamps its lasTime with the server time.
 * Only that snapshot's key is read inside the transaction.
 */
package milevik.uchannel.subviewlike;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.Transaction;

import milevik.uchannel.model.SubCampaign;

final class CampaignKeyRepairTransaction implements Transaction.Handler {
    private DataSnapshot snapshot;
    private SubCampaignQueryListener listener;

    CampaignKeyRepairTransaction(SubCampaignQueryListener listener,
                           DataSnapshot dataSnapshot) {
        this.listener = listener;
        snapshot = dataSnapshot;
    }

    @Override
    public void onComplete(DatabaseError databaseError, boolean committed,
                           DataSnapshot dataSnapshot) {

    }

    @Override
    public Transaction.Result doTransaction(MutableData mutableData) {
        SubCampaign subCampaignTemp = mutableData.getValue(SubCampaign.class);
        // A null value, as when the local cache holds no copy yet, is committed unchanged.
        // Firebase runs the handler again with the server value if that differs.
        if (subCampaignTemp == null) {
            return Transaction.success(mutableData);
        }
        subCampaignTemp.setKey(snapshot.getKey());
        // The server replaces this placeholder with its own time when it commits.
        subCampaignTemp.setLasTime(ServerValue.TIMESTAMP);
        mutableData.setValue(subCampaignTemp);

        return Transaction.success(mutableData);
    }
}
