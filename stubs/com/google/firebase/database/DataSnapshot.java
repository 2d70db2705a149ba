// Stand-in for the Firebase Realtime Database client (not served): an immutable copy of the data at a
// location, children in key order or in the order of the query that read them.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final DatabaseReference ref;
    final Object value;
    private final List<String> order;

    DataSnapshot(DatabaseReference ref, Object value, List<String> order) {
        this.ref = ref;
        this.value = value;
        this.order = order;
    }

    public boolean exists() {
        return value != null;
    }

    public Object getValue() {
        return Mapper.plain(value);
    }

    public <T> T getValue(Class<T> type) {
        return Mapper.fromStore(value, type);
    }

    public String getKey() {
        return ref.getKey();
    }

    public DatabaseReference getRef() {
        return ref;
    }

    @SuppressWarnings("unchecked")
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            Map<String, Object> map = (Map<String, Object>) value;
            for (String key : order != null ? order : map.keySet()) {
                children.add(new DataSnapshot(ref.child(key), map.get(key), null));
            }
        }
        return children;
    }
}
