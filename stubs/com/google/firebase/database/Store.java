// Stand-in for the Firebase Realtime Database client (not served): the in-memory tree of one process
// (nested sorted maps, copied on write), push keys, and the listeners.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

final class Store {
    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static final List<Listen> listens = new ArrayList<>();
    private static Object root;
    private static long lastPushTime;
    private static long pushCount;

    private static final class Listen {
        final Query query;
        final ValueEventListener listener;
        final boolean once;
        Object last;

        Listen(Query query, ValueEventListener listener, boolean once) {
            this.query = query;
            this.listener = listener;
            this.once = once;
        }
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    static Object get(Object node, String path) {
        for (String key : path.split("/")) {
            if (!key.isEmpty()) {
                node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
            }
        }
        return node;
    }

    static synchronized Object get(String path) {
        return get(root, path);
    }

    // Live listeners at, above or under the path hear of the change if what they see changed.
    static synchronized void write(String path, Object value) {
        Object before = get(root, path);
        root = put(root, path.isEmpty() ? new String[0] : path.split("/"), 0, value);
        for (Listen listen : listens) {
            String at = listen.query.path;
            if (!listen.once && (at.isEmpty() || path.isEmpty() || at.equals(path)
                    || at.startsWith(path + "/") || path.startsWith(at + "/"))) {
                DataSnapshot snapshot = listen.query.snapshot(get(root, at));
                if (!Objects.equals(snapshot.value, listen.last)) {
                    listen.last = snapshot.value;
                    deliver(listen, snapshot);
                }
            }
        }
        CoinLedger.onWrite(path, before, value);
    }

    @SuppressWarnings("unchecked")
    private static Object put(Object node, String[] keys, int i, Object value) {
        if (i == keys.length) {
            return value;
        }
        Map<String, Object> map = node instanceof Map ? new TreeMap<>((Map<String, Object>) node) : new TreeMap<>();
        Object child = put(map.get(keys[i]), keys, i + 1, value);
        if (child == null) {
            map.remove(keys[i]);
        } else {
            map.put(keys[i], child);
        }
        return map.isEmpty() ? null : map;
    }

    /**
     * Listeners here never receive onCancelled, whereas the real client calls it when security
     * rules refuse a read.
     */
    static synchronized void listen(Query query, ValueEventListener listener, boolean once) {
        Listen listen = new Listen(query, listener, once);
        listens.add(listen);
        DataSnapshot snapshot = query.snapshot(get(root, query.path));
        listen.last = snapshot.value;
        deliver(listen, snapshot);
    }

    static synchronized void unlisten(String path, ValueEventListener listener) {
        listens.removeIf(listen -> listen.listener == listener && listen.query.path.equals(path));
    }

    private static void deliver(Listen listen, DataSnapshot snapshot) {
        post(() -> {
            synchronized (Store.class) {
                if (!listens.contains(listen)) {
                    return;
                }
                if (listen.once) {
                    listens.remove(listen);
                }
            }
            listen.listener.onDataChange(snapshot);
        });
    }

    // 8 characters of time, then 12 of a counter: keys sort in the order they were made.
    static synchronized String pushKey() {
        long time = lastPushTime = Math.max(System.currentTimeMillis(), lastPushTime);
        // In the real client the last 12 characters are random, bumped by one within the same
        // millisecond. Here they come from this process-wide counter.
        long count = ++pushCount;
        char[] key = new char[20];
        for (int i = 7; i >= 0; i--, time >>= 6) {
            key[i] = PUSH_CHARS.charAt((int) (time & 63));
        }
        for (int i = 19; i >= 8; i--, count >>= 6) {
            key[i] = PUSH_CHARS.charAt((int) (count & 63));
        }
        return new String(key);
    }
}
