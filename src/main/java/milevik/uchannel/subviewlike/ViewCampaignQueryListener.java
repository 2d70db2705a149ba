/*
 * Scans the view campaigns from a query and picks one for ViewVideoFragment. Each readable child
 * first has its stored key repaired to match its node key. A child without a key or a video id is
 * deleted, a child whose isIp() is false is pushed to lasTime Long.MAX_VALUE, and a video already
 * in viewedVideoIds is skipped. Each of these stops the scan and posts DelayedQueryRunnable after
 * retryDelay. Otherwise the child's lasTime is stamped with server time, it becomes
 * fragment.campaign, and showVideo() runs once the scan ends.
 */
package milevik.uchannel.subviewlike;

import android.os.Handler;
import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;

import milevik.uchannel.model.ViewCampaign;
import milevik.uchannel.util.FirebasePaths;

final class ViewCampaignQueryListener implements ValueEventListener {

    private ViewVideoFragment fragment;

    ViewCampaignQueryListener(ViewVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDataChange(DataSnapshot dataSnapshot) {
        if (dataSnapshot.exists()) {
            for (DataSnapshot snapshot : dataSnapshot.getChildren()) {

                ViewCampaign campaign = null;
                try {
                    // A child that cannot be converted to ViewCampaign is printed and skipped.
                    campaign = snapshot.getValue(ViewCampaign.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (campaign != null) {
                    Log.d("DevLog", "query: videoId: " + campaign.getVideoId()
                            + " key:" + campaign.getKey()
                            + " /cursub: " + campaign.getCurView()
                            + " /oder" + campaign.getOrder()
                            + " /ownID: " + campaign.getOwnId());
                    if (campaign.getKey() != null) {
                        // The key and lasTime fields are written separately to the node named by
                        // the snapshot key. The local copy is updated the same way, so the checks
                        // below see the repaired key.
                        if (!campaign.getKey().equals(snapshot.getKey())) {
                            campaign.setKey(snapshot.getKey());
                            campaign.setLasTime(ServerValue.TIMESTAMP);
                            FirebasePaths.getViewCampaignsRef().child(campaign.getKey()).child("key").setValue(campaign.getKey());
                            FirebasePaths.getViewCampaignsRef().child(campaign.getKey()).child(FirebasePaths.lastTimeKey).setValue(ServerValue.TIMESTAMP);
                            Log.d("DevLog", "query update key: " + campaign.getKey());
                        }
                    }
                    if (campaign.getKey() != null && campaign.getVideoId() != null && !campaign.getVideoId().equals("")) {
                        if (!campaign.isIp()) {
                            // A finished campaign is moved to the end of the ordering; a lasTime
                            // that the key repair just set to the server-time placeholder counts
                            // as not moved yet.
                            if (!(campaign.getLasTime() instanceof Long) || (long) campaign.getLasTime() < Long.MAX_VALUE) {
                                DatabaseReference databaseReference = FirebasePaths.getViewCampaignsRef().child(campaign.getKey());
                                campaign.setLasTime(Long.MAX_VALUE);
                                databaseReference.child(FirebasePaths.lastTimeKey).setValue(Long.MAX_VALUE);
                            }
                            Log.d("DevLog", "query chien dich da hoan thanh");
                            // The count is set straight to 5 here, while the other failures add
                            // one.
                            fragment.failedQueryCount = 5;
                            new Handler().postDelayed(new DelayedQueryRunnable(fragment), ViewVideoFragment.retryDelay);
                            return;
                        }
                        // Every child that reaches this point gets its lasTime set to server time,
                        // including one skipped below as already viewed.
                        DatabaseReference databaseReference = FirebasePaths.getViewCampaignsRef().child(campaign.getKey());
                        campaign.setLasTime(ServerValue.TIMESTAMP);
                        databaseReference.child(FirebasePaths.lastTimeKey).setValue(ServerValue.TIMESTAMP);
                        if (!fragment.viewedVideoIds.contains(campaign.getVideoId())) {
                            // The loop keeps going after a match, so when several children are
                            // eligible, the last one in query order ends up in fragment.campaign.
                            fragment.campaign = campaign;
                            fragment.failedQueryCount = 0;
                        } else {
                            Log.d("DevLog", "viewed: " + campaign.getVideoId());
                            fragment.failedQueryCount++;
                            new Handler().postDelayed(new DelayedQueryRunnable(fragment), ViewVideoFragment.retryDelay);
                            return;
                        }
                    } else {
                        Log.d("DevLog", "query remove wrong campaign");
                        // A child with a missing key, or a missing or empty video id, is removed
                        // from the database before the retry is posted.
                        snapshot.getRef().removeValue();
                        fragment.failedQueryCount++;
                        new Handler().postDelayed(new DelayedQueryRunnable(fragment), ViewVideoFragment.retryDelay);
                        return;
                    }
                }
            }
            // Reached when the scan finished without an early return. fragment.campaign is not
            // cleared here, so it may still hold a campaign from an earlier query when no child
            // matched.
            fragment.showVideo();
        } else {
            fragment.showVideo();
        }
    }

    @Override
    public final void onCancelled(DatabaseError databaseError) {
        // The progress indicator is dismissed before the null check, so it closes even when no
        // error object is given; errors are only logged.
        fragment.dismissProgress();
        if (databaseError == null)
            return;
        Log.d("DevLog", "Querry error: " + databaseError.toString());
    }
}
