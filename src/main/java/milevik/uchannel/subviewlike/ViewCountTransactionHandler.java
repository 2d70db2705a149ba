/*
 * Database transaction that adds one view to a campaign node and stamps its last-view time. It
 * closes the campaign once the ordered number of views is reached. The completion result is
 * ignored.
 */
package milevik.uchannel.subviewlike;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.Transaction;

import milevik.uchannel.model.ViewCampaign;

final class ViewCountTransactionHandler implements Transaction.Handler {

    private ViewVideoFragment fragment;

    ViewCountTransactionHandler(ViewVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Transaction.Result doTransaction(MutableData mutableData) {
        ViewCampaign campaign = mutableData.getValue(ViewCampaign.class);
        // A missing node is committed unchanged, so no campaign is created here.
        if (campaign == null) return Transaction.success(mutableData);
        campaign.setCurView(campaign.getCurView() + 1);
        campaign.setLasTime(ServerValue.TIMESTAMP);
        // Close the campaign once the ordered number of views is reached
        if (campaign.getCurView() >= campaign.getOrder()) {
            campaign.setFinTime(ServerValue.TIMESTAMP);
            campaign.setIp(false);
            // Overwrites the server timestamp set above with the largest long, so the closed
            // campaign sorts after every other campaign when ordered by this time.
            campaign.setLasTime(Long.MAX_VALUE);
        }
        mutableData.setValue(campaign);
        return Transaction.success(mutableData);
    }

    @Override
    public final void onComplete(DatabaseError databaseError, boolean committed, DataSnapshot dataSnapshot) {

    }
}
