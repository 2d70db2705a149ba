// Stand-in for the Firebase Realtime Database client (not served): converts values to the stored form
// (Long, Double, String, Boolean, sorted maps; objects through their getters and public fields,
// ServerValue.TIMESTAMP resolved) and back (objects through their setters and fields).
package com.google.firebase.database;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class Mapper {

    static Object toStore(Object value, long now) {
        try {
            return store(value, now);
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException(e.toString());
        }
    }

    private static Object store(Object value, long now) throws ReflectiveOperationException {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Double || value instanceof Float) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        Map<String, Object> map = new TreeMap<>();
        if (value instanceof Map) {
            // The timestamp is the device clock passed in as now, unlike Firebase, where the
            // server fills in its own time.
            if ("timestamp".equals(((Map<?, ?>) value).get(".sv"))) {
                return now;
            }
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                put(map, String.valueOf(entry.getKey()), store(entry.getValue(), now));
            }
        } else if (value instanceof List) {
            List<?> list = (List<?>) value;
            for (int i = 0; i < list.size(); i++) {
                put(map, String.valueOf(i), store(list.get(i), now));
            }
        } else {
            for (Method method : value.getClass().getMethods()) {
                String name = method.getName();
                // No annotation is checked, so a getter marked @Exclude is still written, unlike
                // Firebase.
                if (method.getParameterTypes().length == 0 && !Modifier.isStatic(method.getModifiers())
                        && method.getReturnType() != void.class && !name.equals("getClass")
                        && (name.startsWith("get") && name.length() > 3 || name.startsWith("is") && name.length() > 2)) {
                    method.setAccessible(true);
                    put(map, property(name), store(method.invoke(value), now));
                }
            }
            for (Field field : value.getClass().getFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isTransient(field.getModifiers())) {
                    put(map, field.getName(), store(field.get(value), now));
                }
            }
        }
        return map.isEmpty() ? null : map;
    }

    private static void put(Map<String, Object> map, String key, Object value) {
        if (value != null) {
            map.put(key, value);
        }
    }

    // getTimeR -> timeR, isIp -> ip, getURL -> url (leading capitals lowered, as Firebase names them).
    private static String property(String methodName) {
        char[] name = methodName.substring(methodName.startsWith("is") ? 2 : 3).toCharArray();
        for (int i = 0; i < name.length && Character.isUpperCase(name[i]); i++) {
            name[i] = Character.toLowerCase(name[i]);
        }
        return new String(name);
    }

    @SuppressWarnings("unchecked")
    static Object plain(Object value) {
        if (!(value instanceof Map)) {
            return value;
        }
        Map<String, Object> map = new HashMap<>();
        for (Map.Entry<String, Object> entry : ((Map<String, Object>) value).entrySet()) {
            map.put(entry.getKey(), plain(entry.getValue()));
        }
        return map;
    }

    @SuppressWarnings("unchecked")
    static <T> T fromStore(Object value, Class<T> type) {
        try {
            return (T) convert(value, type);
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException(e.toString());
        }
    }

    @SuppressWarnings("unchecked")
    private static Object convert(Object value, Class<?> type) throws ReflectiveOperationException {
        // For String and Boolean types the stored value is returned unchecked, unlike Firebase,
        // which throws a DatabaseException when the value is of another type.
        if (value == null || type == String.class || type == Boolean.class || type == boolean.class) {
            return value;
        }
        if (type == Object.class || Map.class.isAssignableFrom(type)) {
            return plain(value);
        }
        if (type == Long.class || type == long.class) {
            return ((Number) value).longValue();
        }
        if (type == Integer.class || type == int.class) {
            return ((Number) value).intValue();
        }
        if (type == Double.class || type == double.class) {
            return ((Number) value).doubleValue();
        }
        if (type == Float.class || type == float.class) {
            return ((Number) value).floatValue();
        }
        if (!(value instanceof Map)) {
            throw new DatabaseException("Can't convert " + value.getClass().getName() + " to " + type.getName());
        }
        Constructor<?> constructor = type.getDeclaredConstructor();
        constructor.setAccessible(true);
        Object object = constructor.newInstance();
        for (Map.Entry<String, Object> entry : ((Map<String, Object>) value).entrySet()) {
            set(object, entry.getKey(), entry.getValue());
        }
        return object;
    }

    // A setter of the property if there is one, else a field of that name; unknown properties are skipped.
    private static void set(Object object, String key, Object value) throws ReflectiveOperationException {
        for (Method method : object.getClass().getMethods()) {
            if (method.getName().startsWith("set") && method.getParameterTypes().length == 1
                    && !Modifier.isStatic(method.getModifiers()) && property(method.getName()).equals(key)) {
                method.setAccessible(true);
                method.invoke(object, convert(value, method.getParameterTypes()[0]));
                return;
            }
        }
        for (Class<?> c = object.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(key);
                if (!Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    field.set(object, convert(value, field.getType()));
                    return;
                }
            } catch (NoSuchFieldException e) {
                // Look in the superclass.
            }
        }
    }
}
