/*
 * Firebase value listener that reads every child of the snapshot as a LogView and hands the whole
 * list to the activity's adapter on each change. The list replaces the previous one instead of
 * being merged. A snapshot that does not exist leaves the adapter as it was, and cancellation is
 * ignored.
 */
package milevik.uchannel.subviewlike;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

import milevik.uchannel.model.LogView;

final class LogValueListener implements ValueEventListener {
    private ViewChiTietChienDichActivity activity;

    LogValueListener(ViewChiTietChienDichActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDataChange(DataSnapshot snapshot) {
        // This method is called once with the initial value and again whenever data is data is updated.
        if (snapshot.exists()) {
            ArrayList<LogView> logViews = new ArrayList<>();
            for (DataSnapshot entry : snapshot.getChildren()) {
                LogView logObject = entry.getValue(LogView.class);
                // Inserting at index 0 reverses Firebase's child order: children a, b, c become
                // [c, b, a]. A child that deserializes to null is still added.
                logViews.add(0, logObject);

            }

            activity.adapter.setLogs(logViews);
            activity.adapter.notifyDataSetChanged();

        }
    }

    @Override
    public final void onCancelled(DatabaseError databaseError) {

    }
}
