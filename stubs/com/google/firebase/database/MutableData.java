// Stand-in for the Firebase Realtime Database client (not served): the data a transaction reads and sets.
package com.google.firebase.database;

public class MutableData {
    Object value;

    MutableData(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return Mapper.plain(value);
    }

    public <T> T getValue(Class<T> type) {
        return Mapper.fromStore(value, type);
    }

    public void setValue(Object value) {
        this.value = Mapper.toStore(value, System.currentTimeMillis());
    }
}
