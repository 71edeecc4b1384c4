package com.taltatia.jinfu.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The server's mutable state: named collections of JSON records (users, praises, customers, ...)
 * plus the OAuth tokens. Starts from the seed's "store" section. Every method hands out copies, so
 * changes go through insert/update/delete. Thread-safe.
 */
public final class Store {
    public final Tokens tokens = new Tokens();
    private final Map<String, List<JsonObject>> colls = new HashMap<>();

    Store(JsonObject initial) {
        if (initial != null) {
            for (Map.Entry<String, JsonElement> e : initial.entrySet()) {
                List<JsonObject> list = new ArrayList<>();
                for (JsonElement item : e.getValue().getAsJsonArray()) {
                    list.add(Data.copy(item.getAsJsonObject()));
                }
                colls.put(e.getKey(), list);
            }
        }
    }

    public synchronized List<JsonObject> all(String coll) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : list(coll)) {
            out.add(Data.copy(o));
        }
        return out;
    }

    /** Records whose field equals value as text. */
    public synchronized List<JsonObject> where(String coll, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : list(coll)) {
            if (Data.str(o, field).equals(value)) {
                out.add(Data.copy(o));
            }
        }
        return out;
    }

    /** First record whose field equals value, or null. */
    public synchronized JsonObject get(String coll, String field, String value) {
        for (JsonObject o : list(coll)) {
            if (Data.str(o, field).equals(value)) {
                return Data.copy(o);
            }
        }
        return null;
    }

    /**
     * Adds a record; when idField is absent or empty it gets the next number as a string. Returns
     * the stored record (a copy).
     */
    public synchronized JsonObject insert(String coll, String idField, JsonObject record) {
        JsonObject o = Data.copy(record);
        if (idField != null && Data.str(o, idField).isEmpty()) {
            o.addProperty(idField, nextId(coll, idField));
        }
        list(coll).add(o);
        return Data.copy(o);
    }

    /** Sets the given fields on every record whose field equals value; returns how many. */
    public synchronized int update(String coll, String field, String value, JsonObject changes) {
        int n = 0;
        for (JsonObject o : list(coll)) {
            if (Data.str(o, field).equals(value)) {
                for (Map.Entry<String, JsonElement> e : changes.entrySet()) {
                    o.add(e.getKey(), Data.copy(e.getValue()));
                }
                n++;
            }
        }
        return n;
    }

    /** Removes every record whose field equals value; returns how many. */
    public synchronized int delete(String coll, String field, String value) {
        int before = list(coll).size();
        list(coll).removeIf(o -> Data.str(o, field).equals(value));
        return before - list(coll).size();
    }

    /** One more than the largest number in idField (1 for an empty collection). */
    public synchronized String nextId(String coll, String idField) {
        long max = 0;
        for (JsonObject o : list(coll)) {
            try {
                max = Math.max(max, Long.parseLong(Data.str(o, idField)));
            } catch (NumberFormatException e) {
                // non-numeric ids do not count
            }
        }
        return String.valueOf(max + 1);
    }

    /** The user record (collection "users", key userId = plain id), or null. */
    public JsonObject user(String plainUserId) {
        return plainUserId == null || plainUserId.isEmpty() ? null : get("users", "userId", plainUserId);
    }

    public JsonObject userByMobile(String mobile) {
        return mobile == null || mobile.isEmpty() ? null : get("users", "mobile", mobile.trim());
    }

    private List<JsonObject> list(String coll) {
        return colls.computeIfAbsent(coll, k -> new ArrayList<>());
    }
}
