/*
 * Database transaction handler that overwrites the node it runs on with 0 and always reports
 * success. Completion is ignored.
 */
package milevik.uchannel;

import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;

final class CountTransactionHandler
        implements Transaction.Handler {
    private CoinListener parentListener;

    CountTransactionHandler(CoinListener parentListener) {
        this.parentListener = parentListener;
    }

    @Override
    public final Transaction.Result doTransaction(MutableData data) {
        try {
            // A ClassCastException here is only logged with the account_error string; the
            // transaction still returns success with the data as it stands.
            data.setValue(Integer.valueOf(0));
        } catch (ClassCastException e) {
            Log.d("AppLog", "" + this.parentListener.activity.getString(R.string.account_error));
        }
        return Transaction.success(data);
    }

    @Override
    public final void onComplete(DatabaseError error, boolean committed, DataSnapshot snapshot) {
    }
}
