/*
 * Runs as a Firebase transaction on a like-campaign node and writes the key of campaignRef into
 * the stored LikeCampaign, so a campaign read back later carries its own key.
 */
package milevik.uchannel.subviewlike;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;

import milevik.uchannel.model.LikeCampaign;

final class CampaignTransactionHandler implements Transaction.Handler {

    private LikeCampaignCreateListener createListener;

    private DatabaseReference campaignRef;


    CampaignTransactionHandler(LikeCampaignCreateListener createListener, DatabaseReference campaignRef) {
        this.createListener = createListener;
        this.campaignRef = campaignRef;
    }

    @Override
    public final Transaction.Result doTransaction(MutableData mutableData) {
        LikeCampaign likeCampaign = mutableData.getValue(LikeCampaign.class);
        // Firebase may first call this with null before it has the server value; returning success
        // unchanged lets it rerun with the real data, and an empty node stays empty.
        if (likeCampaign == null) {
            return Transaction.success(mutableData);
        }
        // Store the generated key inside the campaign itself
        likeCampaign.setKey(this.campaignRef.getKey());
        mutableData.setValue(likeCampaign);
        return Transaction.success(mutableData);
    }

    @Override
    public final void onComplete(DatabaseError databaseError, boolean committed, DataSnapshot dataSnapshot) {
    }
}
