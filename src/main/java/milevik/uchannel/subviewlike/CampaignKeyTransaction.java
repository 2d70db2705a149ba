/*
 * Transaction handler that writes a campaign node's own database key into that node's key field.
 * doTransaction reads the current value as a SubCampaign, sets its key from the reference given at
 * construction and writes it back. The completion callback does nothing.
 */
package milevik.uchannel.subviewlike;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;

import milevik.uchannel.model.SubCampaign;

final class CampaignKeyTransaction implements Transaction.Handler {
    private DatabaseReference reference;
    private CampaignCompletionListener parent;

    CampaignKeyTransaction(CampaignCompletionListener parent,
                           DatabaseReference reference) {
        this.parent = parent;
        this.reference = reference;
    }

    @Override
    public Transaction.Result doTransaction(MutableData mutableData) {
        SubCampaign data = mutableData
                .getValue(SubCampaign.class);
        // A transaction can first run against an empty local cache, so a null value is committed
        // unchanged and the database reruns the handler with the server value if that differs.
        if (data == null) {
            return Transaction.success(mutableData);
        }
        data.setKey(reference.getKey());
        mutableData.setValue(data);
        return Transaction.success(mutableData);
    }

    @Override
    public void onComplete(DatabaseError databaseError, boolean committed,
                           DataSnapshot dataSnapshot) {
    }

}
