// Stand-in for the Firebase Realtime Database client (not served): transaction handler and result.
package com.google.firebase.database;

public class Transaction {
    public interface Handler {
        Result doTransaction(MutableData currentData);

        void onComplete(DatabaseError error, boolean committed, DataSnapshot currentData);
    }

    public static class Result {
        final Object value;

        private Result(Object value) {
            this.value = value;
        }
    }

    public static Result success(MutableData data) {
        return new Result(data.value);
    }
}
