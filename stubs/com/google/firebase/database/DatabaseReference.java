// Stand-in for the Firebase Realtime Database client (not served): writes go to the in-memory tree at
// once, transactions too; completion callbacks come later on the main looper.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class DatabaseReference extends Query {
    public interface CompletionListener {
        void onComplete(DatabaseError error, DatabaseReference ref);
    }

    DatabaseReference(String path) {
        super(path, null, 0, 0);
    }

    public DatabaseReference child(String pathString) {
        StringBuilder childPath = new StringBuilder(path);
        for (String key : pathString.split("/")) {
            if (!key.isEmpty()) {
                childPath.append(childPath.length() > 0 ? "/" : "").append(key);
            }
        }
        return new DatabaseReference(childPath.toString());
    }

    public DatabaseReference push() {
        return child(Store.pushKey());
    }

    public String getKey() {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    public Task<Void> setValue(Object value) {
        Store.write(path, Mapper.toStore(value, System.currentTimeMillis()));
        return Tasks.forResult(null);
    }

    // The priority is not kept: nothing orders by priority.
    public Task<Void> setValue(Object value, Object priority) {
        return setValue(value);
    }

    public void setValue(Object value, CompletionListener listener) {
        setValue(value);
        Store.post(() -> listener.onComplete(null, this));
    }

    public Task<Void> removeValue() {
        return setValue(null);
    }

    // Applied at once, as the client applies operations in call order (a later read sees it).
    public void runTransaction(Transaction.Handler handler) {
        synchronized (Store.class) {
            Store.write(path, handler.doTransaction(new MutableData(Store.get(path))).value);
        }
        DataSnapshot snapshot = new DataSnapshot(this, Store.get(path), null);
        Store.post(() -> handler.onComplete(null, true, snapshot));
    }
}
