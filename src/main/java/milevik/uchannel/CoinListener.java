package milevik.uchannel;

import android.app.AlertDialog;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

final class CoinListener
        implements ValueEventListener {
    final MainActivity activity;
    private DatabaseReference dbRef;

    CoinListener(MainActivity activity, DatabaseReference reference) {
        this.activity = activity;
        this.dbRef = reference;
    }

    @Override
    public final void onCancelled(DatabaseError error) {
        try {
            if (error.getMessage().equals("Permission denied")) {
                AlertDialog dialog = new AlertDialog.Builder(this.activity).setTitle(this.activity.getString(R.string.app_under_maintain)).setMessage(this.activity.getString(R.string.app_under_maintain_message)).setPositiveButton("OK", new ExitDialogClickListener(this)).create();
                dialog.setCancelable(false);
                dialog.show();
            }
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onDataChange(DataSnapshot snapshot) {
        if (snapshot.exists()) {
            this.activity.coinText.setText("" + snapshot.getValue());
            try {
                this.activity.coins = snapshot.getValue(long.class).longValue();
                return;
            } catch (NullPointerException e) {
                e.printStackTrace();
                return;
            }
        }
        this.dbRef.runTransaction(new CountTransactionHandler(this));
    }
}
