/*
 * Replaces the activity adapter's likes with every child of the snapshot in reverse order and
 * redraws the list.
 */
package milevik.uchannel.subviewlike;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

import milevik.uchannel.model.LogLike;

final class LogLikeListListener implements ValueEventListener {
    private LikeChiTietChienDichActivity activity;
    LogLikeListListener (LikeChiTietChienDichActivity activity){
       this.activity = activity;
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        // A missing node leaves the adapter's current list on screen rather than clearing it.
        if (dataSnapshot.exists()) {
            ArrayList<LogLike> likes = new ArrayList<>();
            for (DataSnapshot child : dataSnapshot.getChildren()) {
                // Inserting each child at index 0 reverses the snapshot order, e.g. children A, B,
                // C show as C, B, A.
                likes.add(0, child.getValue(LogLike.class));
            }
            activity.adapter.setLikes(likes);
            activity.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCancelled(DatabaseError databaseError) {

    }
}
