// Stand-in for the Firebase Realtime Database client (not served): listeners and the orderByChild /
// limitToFirst / limitToLast queries the app makes.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Query {
    final String path;
    private final String orderBy;
    private final int first;
    private final int last;

    Query(String path, String orderBy, int first, int last) {
        this.path = path;
        this.orderBy = orderBy;
        this.first = first;
        this.last = last;
    }

    /**
     * Replaces an earlier orderByChild, where Firebase throws.
     */
    public Query orderByChild(String child) {
        return new Query(path, child, first, last);
    }

    public Query limitToFirst(int limit) {
        return new Query(path, orderBy, limit, last);
    }

    public Query limitToLast(int limit) {
        return new Query(path, orderBy, first, limit);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        Store.listen(this, listener, false);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        Store.listen(this, listener, true);
    }

    public void removeEventListener(ValueEventListener listener) {
        Store.unlisten(path, listener);
    }

    // Children sorted by the child value (missing, booleans, numbers, strings, objects; ties by key), then cut.
    @SuppressWarnings("unchecked")
    DataSnapshot snapshot(Object node) {
        if (!(node instanceof Map) || orderBy == null && first == 0 && last == 0) {
            return new DataSnapshot(new DatabaseReference(path), node, null);
        }
        final Map<String, Object> map = (Map<String, Object>) node;
        List<String> keys = new ArrayList<>(map.keySet());
        if (orderBy != null) {
            Collections.sort(keys, (a, b) -> {
                int c = compare(Store.get(map.get(a), orderBy), Store.get(map.get(b), orderBy));
                // Ties fall back to plain string order of keys, unlike Firebase, which puts
                // integer-like keys first in numeric order; here "10" sorts before "9".
                return c != 0 ? c : a.compareTo(b);
            });
        }
        if (first > 0 && keys.size() > first) {
            keys = keys.subList(0, first);
        }
        // Both limits can apply, the first cut and then the last, where Firebase throws when a
        // second limit is set.
        if (last > 0 && keys.size() > last) {
            keys = keys.subList(keys.size() - last, keys.size());
        }
        Map<String, Object> view = new TreeMap<>();
        for (String key : keys) {
            view.put(key, map.get(key));
        }
        return new DataSnapshot(new DatabaseReference(path), view.isEmpty() ? null : view, keys);
    }

    @SuppressWarnings("unchecked")
    private static int compare(Object a, Object b) {
        int c = rank(a) - rank(b);
        if (c != 0 || a == null || a instanceof Map) {
            return c;
        }
        if (a instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        return ((Comparable<Object>) a).compareTo(b);
    }

    private static int rank(Object v) {
        return v == null ? 0 : v instanceof Boolean ? 1 : v instanceof Number ? 2 : v instanceof String ? 3 : 4;
    }
}
