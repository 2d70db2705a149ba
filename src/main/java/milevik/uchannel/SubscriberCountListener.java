package milevik.uchannel;

import android.app.AlertDialog;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

final class SubscriberCountListener
        implements ValueEventListener {
    final MainActivity activity;
    private DatabaseReference dbRef;

    SubscriberCountListener(MainActivity activity, DatabaseReference reference) {
        this.activity = activity;
        this.dbRef = reference;
    }

    @Override
    public final void onCancelled(DatabaseError error) {
        try {
            if (error.c().equals("Permission denied")) {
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
        if (snapshot.a()) {
            this.activity.coinText.setText("" + snapshot.b());
            try {
                this.activity.coins = snapshot.a(long.class).longValue();
                return;
            } catch (NullPointerException e) {
                e.printStackTrace();
                return;
            }
        }
        this.dbRef.a(new CountTransactionHandler(this));
    }
}
