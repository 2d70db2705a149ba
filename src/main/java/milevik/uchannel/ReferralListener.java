/*
 * Loads the referred user ids for the invite screen, builds a ReferralAdapter over them with name
 * and icon binders, attaches it to the recycler view and shows how much the user earned.
 */
package milevik.uchannel;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

final class ReferralListener implements ValueEventListener {
    private MoiBanBeActivity activity;

    ReferralListener(MoiBanBeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDataChange(DataSnapshot dataSnapshot) {
        for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
            // Each child's value is turned into a string and appended; the list is not cleared
            // first, so each call adds to what is already there.
            activity.referralIds.add(snapshot.getValue().toString());
        }

        activity.referralAdapter = new ReferralAdapter(
                activity.getApplicationContext(),
                new ReferralNameBinderCallback(this),
                new ReferralIconBinderCallback(this));

        activity.referralAdapter.setItems(activity.referralIds);
        this.activity.recyclerView.setAdapter(activity.referralAdapter);
        if (this.activity.referralIds.size() > 0) {
            // Earnings are 1000 per referral; for example 3 referrals put 3000 into the formatted
            // message.
            int earned = 1000 * this.activity.referralIds.size();
            String message = String.format(activity.getString(R.string.you_earned_by_referr), earned);
            this.activity.earnedText.setText(message);
        } else {
            this.activity.earnedText.setText(activity.getString(R.string.you_dont_have_referral));
        }
    }

    @Override
    public final void onCancelled(DatabaseError databaseError) {

    }
}
