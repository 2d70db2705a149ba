/*
 * Completion callback for the write of a new like campaign. On an error it shows a toast and hides
 * the progress. On success it links the new campaign under the user's campaigns, runs
 * CampaignTransactionHandler on the new node, hides the progress, shows a success toast and sets
 * RESULT_OK. All UI goes through the activity of the parent LikeCoinCheckListener.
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

final class LikeCampaignCreateListener implements DatabaseReference.CompletionListener {
    final LikeCoinCheckListener parent;

    LikeCampaignCreateListener(LikeCoinCheckListener parent) {
        this.parent=parent;
    }

    @Override
    public final void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {


        // Returning here skips the user link and the transaction, so a failed write leaves no link
        // behind.
        if (databaseError != null) {
            try {
                Toast.makeText(this.parent.activity.getApplicationContext(), "Error create new campaign: ", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            parent.activity.hideProgress();
            return;
        }
        // The link stores the push key of the new campaign and likeCampaignsKey as the node it
        // lives in.
        ChienDichCuaNguoiDungHienTai userCampaign = new ChienDichCuaNguoiDungHienTai(databaseReference.getKey(), FirebasePaths.likeCampaignsKey);

        // push() gives the link its own unique key under the user's campaigns, separate from the
        // campaign key.
        parent.userCampaignsRef.push().setValue(userCampaign);

        databaseReference.runTransaction(new CampaignTransactionHandler(this, databaseReference));


        parent.activity.hideProgress();

        try {

            Toast.makeText(parent.activity.getApplicationContext(), parent.activity.getText(R.string.create_campaign_success), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Finish is posted 500 ms later rather than called now.
        parent.activity.setResult(Activity.RESULT_OK);
        new Handler().postDelayed(new FinishRunnable(this), 500);
    }
}
