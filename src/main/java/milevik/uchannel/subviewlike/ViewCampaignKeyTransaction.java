/*
 * Transaction handler that writes the key of the reference passed in into the campaign stored at
 * the transaction's location. The completion callback ignores the outcome.
 */
package milevik.uchannel.subviewlike;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;

import milevik.uchannel.model.ViewCampaign;

// Stores the generated push key inside the newly created campaign
final class ViewCampaignKeyTransaction implements Transaction.Handler {
    private DatabaseReference reference;
    private CampaignCreateListener listener;

    ViewCampaignKeyTransaction(CampaignCreateListener listener, DatabaseReference reference) {
        this.listener = listener;
        this.reference = reference;
    }

    @Override
    public Transaction.Result doTransaction(MutableData mutableData) {
        ViewCampaign campaign = mutableData.getValue(ViewCampaign.class);

        // A missing campaign is committed unchanged, so no key is written at that location.
        if (campaign == null) {
            return Transaction.success(mutableData);
        }

        // reference.getKey() is the last path segment of the reference given to the constructor,
        // not of mutableData.
        campaign.setKey(reference.getKey());
        mutableData.setValue(campaign);
        return Transaction.success(mutableData);
    }

    @Override
    public void onComplete(DatabaseError databaseError, boolean committed,
                           DataSnapshot dataSnapshot) {
    }
}
