/*
 * Rebuilds the whole log list from the snapshot's children on each change and hands it to the
 * adapter of SubChiTietChienDichActivity. When the node does not exist, the adapter keeps its
 * previous list.
 */
package milevik.uchannel.subviewlike;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

import milevik.uchannel.model.LogSub;

final class SubLogListListener implements ValueEventListener {

    private SubChiTietChienDichActivity activity;

    SubLogListListener(SubChiTietChienDichActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        if (dataSnapshot.exists()) {
            ArrayList<LogSub> subList = new ArrayList<>();
            for (DataSnapshot s : dataSnapshot.getChildren()) {
                LogSub log = s.getValue(LogSub.class);
                // Inserting at index 0 reverses the snapshot's order, so children A, B, C are
                // shown as C, B, A.
                subList.add(0, log);
            }
            activity.adapter.setLogs(subList);
            activity.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCancelled(DatabaseError databaseError) {

    }
}
