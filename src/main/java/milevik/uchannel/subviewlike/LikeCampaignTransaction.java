/*
 * Firebase calls doTransaction as an atomic read-modify-write on one campaign node and may call it
 * again with fresher data, so concurrent likes do not overwrite each other's count.
 */
package milevik.uchannel.subviewlike;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.Transaction;

import milevik.uchannel.model.LikeCampaign;

/**
 * Moves a like campaign to the end of the queue, counting one more like when asked, and closes
 * and locks it (lasTime = Long.MAX_VALUE) once its order is reached.
 */
final class LikeCampaignTransaction implements Transaction.Handler {
    private boolean liked;

    LikeCampaignTransaction(boolean liked) {
        this.liked = liked;
    }

    @Override
    public Transaction.Result doTransaction(MutableData mutableData) {
        LikeCampaign campaign = mutableData.getValue(LikeCampaign.class);
        // On a null cached value it commits the data unchanged, and Firebase retries the handler
        // with the server's value.
        if (campaign == null) {
            return Transaction.success(mutableData);
        }
        if (liked) {
            campaign.setCurLike(campaign.getCurLike() + 1);
        }
        campaign.setLasTime(ServerValue.TIMESTAMP);
        // For example, with order 50 and curLike 49, a liked run raises curLike to 50, and 50 >=
        // 50 closes the campaign.
        if (campaign.isIp() && campaign.getCurLike() >= campaign.getOrder()) {
            campaign.setFinTime(ServerValue.TIMESTAMP);
            campaign.setIp(false);
        }
        // This also applies to a campaign that was already closed, so it stays sorted last.
        if (!campaign.isIp()) {
            campaign.setLasTime(Long.MAX_VALUE);
        }
        mutableData.setValue(campaign);
        return Transaction.success(mutableData);
    }

    @Override
    public void onComplete(DatabaseError databaseError, boolean committed, DataSnapshot dataSnapshot) {
    }
}
