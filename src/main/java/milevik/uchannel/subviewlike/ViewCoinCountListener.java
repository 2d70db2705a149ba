/*
 * Keeps the coin balance on the campaign screen in step with the database. Each change of the
 * watched value writes the number into the activity's coin text, and a stored value that is not a
 * Long closes the screen.
 */
package milevik.uchannel.subviewlike;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

final class ViewCoinCountListener implements ValueEventListener {
    private ViewTaoChienDichActivity activity;

    ViewCoinCountListener(ViewTaoChienDichActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        if(dataSnapshot.exists()){
            try{
                // The cast throws ClassCastException when the stored value is not a whole number,
                // for example a string, and the catch then ends the activity.
                long coin = (Long) dataSnapshot.getValue();
                activity.coinText.setText(String.valueOf(coin));
            }
            catch (ClassCastException ex){
                activity.finish();
            }
        }
    }

    @Override
    public void onCancelled(DatabaseError databaseError) {

    }
}
