/*
 * Handles the result of writing a new sub campaign under a pushed key, a write started by
 * CoinBalanceListener. On an error it shows a toast and hides progress. On success it pushes a
 * ChienDichCuaNguoiDungHienTai entry holding the new key under the user's campaign list, and runs
 * CampaignKeyTransaction to copy the key into the campaign node itself. It then hides progress,
 * shows a success toast and sets RESULT_OK. Finally it schedules FinishActivityRunnable to close
 * the activity.
 */
package milevik.uchannel.subviewlike;

import android.app.Activity;
import android.os.Handler;
import android.widget.Toast;

import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;

import milevik.uchannel.R;
import milevik.uchannel.model.ChienDichCuaNguoiDungHienTai;
import milevik.uchannel.util.FirebasePaths;

final class CampaignCompletionListener implements DatabaseReference.CompletionListener {
    /**
     * Package-visible so FinishActivityRunnable can reach the activity through this listener's
     * parent.
     */
    final CoinBalanceListener parent;

    CampaignCompletionListener(CoinBalanceListener parent) {
        this.parent = parent;
    }

    @Override
    public void onComplete(DatabaseError databaseError,
                           DatabaseReference databaseReference) {
        if (databaseError != null) {
            Toast.makeText(parent.activity.getApplicationContext(),
                    "Error create new campaign: ",
                    Toast.LENGTH_SHORT).show();
            parent.activity.hideProgress();
        } else {
            // luu key cua cai chien dich nay
            ChienDichCuaNguoiDungHienTai userCampaign = new ChienDichCuaNguoiDungHienTai(
                    databaseReference.getKey(), FirebasePaths.subCampaignsKey);
            parent.userCampaignRef.push().setValue(userCampaign);
            // update vao chinh no
            databaseReference.runTransaction(new CampaignKeyTransaction(this, databaseReference));
            parent.activity.hideProgress();
            Toast.makeText(parent.activity.getApplicationContext(), parent.activity.getText(R.string.create_campaign_success),
                    Toast.LENGTH_SHORT).show();
            // The result is set before the delayed finish, so the caller receives RESULT_OK when
            // the activity closes 500 ms later.
            parent.activity.setResult(Activity.RESULT_OK);
            new Handler().postDelayed(new FinishActivityRunnable(this), 500);
        }
    }

}
