package milevik.uchannel.subviewlike;

import android.app.AlertDialog;
import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;

import milevik.uchannel.R;
import milevik.uchannel.model.SubCampaign;
import milevik.uchannel.util.FirebasePaths;

/**
 * Picks a sub campaign for the fragment, repairing keys, locking closed campaigns, deleting broken
 * entries and skipping subscribed channels.
 */
final class SubCampaignQueryListener implements ValueEventListener {
    final SubscribeFragment fragment;

    SubCampaignQueryListener(SubscribeFragment subscribeFragment) {
        fragment = subscribeFragment;
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        if (dataSnapshot.exists()) {
            for (DataSnapshot item : dataSnapshot.getChildren()) {
                SubCampaign subCampaign = null;
                try {
                    // A child that fails to deserialize is logged and skipped.
                    subCampaign = item.getValue(SubCampaign.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (subCampaign != null) {
                    Log.d("DevLog", "querry: key:" + subCampaign.getKey() + " /cursub: " + subCampaign.getCurSub() + " /oder" + subCampaign.getOrder() + " /ownID: " + subCampaign.getOwnId());
                    Log.d("DevLog", "channelId: " + subCampaign.getChannelId());
                    // The stored key differs from the node key; CampaignKeyRepairTransaction copies the
                    // node key into the stored campaign.
                    if (subCampaign.getKey() != null && !subCampaign.getKey().equals(item.getKey())) {
                        subCampaign.setKey(item.getKey());
                        subCampaign.setLasTime(ServerValue.TIMESTAMP);
                        FirebasePaths.getSubCampaignsRef().child(subCampaign.getKey()).runTransaction(new CampaignKeyRepairTransaction(this, item));
                    }
                    // A child without key or channelId is deleted below and counted as a failure.
                    if (subCampaign.getKey() != null && subCampaign.getChannelId() != null && !subCampaign.getChannelId().equals("")) {
                        if (!subCampaign.isIp()) {
                            // A lasTime that the key repair just set to the server-time
                            // placeholder counts as not locked yet; at Long.MAX_VALUE the campaign
                            // is already locked and is left alone.
                            if (!(subCampaign.getLasTime() instanceof Long) || (Long) subCampaign.getLasTime() < Long.MAX_VALUE) {
                                FirebasePaths.getSubCampaignsRef().child(subCampaign.getKey()).runTransaction(new CampaignLockTransaction(this));
                            }
                            // A closed campaign stops the scan and retries after a delay, leaving
                            // fragment.campaign unchanged.
                            fragment.queryFailCount = 4;
                            fragment.scheduleRetry();
                            return;
                        } else {
                            subCampaign.setLasTime(ServerValue.TIMESTAMP);
                            FirebasePaths.getSubCampaignsRef().child(subCampaign.getKey()).runTransaction(new CampaignTimeTransaction(this));
                            // Channels the user already subscribes to count as a failure and
                            // trigger a delayed retry.
                            if (fragment.isChannelSubscribed(subCampaign.getChannelId())) {
                                Log.d("DevLog", "subscribed: " + subCampaign.getChannelId());
                                fragment.queryFailCount = fragment.queryFailCount + 1;
                                fragment.scheduleRetry();
                                return;
                            } else {
                                fragment.campaign = subCampaign;
                                fragment.queryFailCount = 0;
                                // The scan goes on, so the last eligible child wins;
                                // updateChannelView() runs only if no child returned early.
                                continue;
                            }
                        }
                    } else {
                        item.getRef().removeValue();
                        fragment.queryFailCount = fragment.queryFailCount + 1;
                        fragment.scheduleRetry();
                        return;
                    }
                }
            }
            fragment.updateChannelView();
        } else {
            fragment.updateChannelView();
        }
    }

    @Override
    public void onCancelled(DatabaseError databaseError) {
        // Checked before getMessage() is used.
        if (databaseError == null) {
            return;
        }
        // Only this exact message shows the maintenance dialog; other errors are ignored.
        if (databaseError.getMessage().equals("Permission denied")) {
            try {
                AlertDialog alertDialog = new AlertDialog.Builder(fragment.context)
                        .setTitle(fragment.getString(R.string.app_under_maintain))
                        .setMessage(fragment.getString(R.string.app_under_maintain_message))
                        .setPositiveButton("OK", new MaintenanceFinishListener(this))
                        .create();
                alertDialog.setCancelable(false);
                alertDialog.show();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }

        }
    }

}
