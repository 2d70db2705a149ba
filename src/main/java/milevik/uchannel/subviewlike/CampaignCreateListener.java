/*
 * Completion callback for writing a new campaign record. CoinCheckListener creates it and passes
 * itself in, so this code can reach the activity and the user's node. On failure it clears the
 * busy flag, hides progress and logs a warning, leaving the screen open. On success it records the
 * new key under the user, starts a transaction on the new record, shows a toast, and closes the
 * activity with RESULT_OK.
 */
package milevik.uchannel.subviewlike;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;

import milevik.uchannel.R;
import milevik.uchannel.model.ChienDichCuaNguoiDungHienTai;
import milevik.uchannel.util.FirebasePaths;

final class CampaignCreateListener implements DatabaseReference.CompletionListener {
    private CoinCheckListener listener;

    CampaignCreateListener(CoinCheckListener listener) {
        this.listener = listener;
    }

    @Override
    public void onComplete(DatabaseError databaseError, final DatabaseReference databaseReference) {
        if (databaseError != null) {
            ViewTaoChienDichActivity.setBusy(listener.activity, false);
            ViewTaoChienDichActivity.hideProgress(listener.activity);
            Log.w("AppDebug", "Error create new campaign: " + databaseError.getMessage());
        }
        else {
            // Pairs the new record's generated key with FirebasePaths.viewCampaignsKey and pushes
            // that pair as a fresh child under the user's node.
            final ChienDichCuaNguoiDungHienTai currentChienDich = new ChienDichCuaNguoiDungHienTai(
                    databaseReference.getKey(), FirebasePaths.viewCampaignsKey);
            listener.userRef.push().setValue(currentChienDich);
            databaseReference.runTransaction(new ViewCampaignKeyTransaction(this, databaseReference));
            ViewTaoChienDichActivity.hideProgress(listener.activity);
            // A failing toast is caught here, so the result and finish below still run.
            try {
                Toast.makeText(listener.activity.getApplicationContext(),
                        listener.activity.getText(R.string.create_campaign_success),
                        Toast.LENGTH_SHORT).show();
            }catch (Exception ex){
                ex.printStackTrace();
            }
            // The result must be set before finish, or the caller does not receive RESULT_OK.
            listener.activity.setResult(Activity.RESULT_OK);
            listener.activity.finish();
        }
    }
}
