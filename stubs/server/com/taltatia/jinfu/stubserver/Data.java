package com.taltatia.jinfu.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

/**
 * Small helpers over JSON records: field access, filter, sort, paging.
 */
public final class Data {
    private Data() {
    }

    /** A field as text: "" when absent or null; numbers and booleans as written. */
    public static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull()) {
            return "";
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** A number or numeric string field; def otherwise. */
    public static int num(JsonObject o, String key, int def) {
        String s = str(o, key).trim();
        if (s.isEmpty()) {
            return def;
        }
        try {
            return (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static boolean bool(JsonObject o, String key) {
        String s = str(o, key).trim();
        return "true".equalsIgnoreCase(s) || "1".equals(s);
    }

    public static List<JsonObject> filter(Collection<JsonObject> list, Predicate<JsonObject> keep) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : list) {
            if (keep.test(o)) {
                out.add(o);
            }
        }
        return out;
    }

    /** Records whose field equals value as text. */
    public static List<JsonObject> where(Collection<JsonObject> list, String field, String value) {
        return filter(list, o -> str(o, field).equals(value));
    }

    /** Compares a field numerically when both values are numbers, else as text. */
    public static Comparator<JsonObject> by(String field) {
        return (a, b) -> {
            String x = str(a, field);
            String y = str(b, field);
            try {
                return Double.compare(Double.parseDouble(x), Double.parseDouble(y));
            } catch (NumberFormatException e) {
                return x.compareTo(y);
            }
        };
    }

    /** Sorts in place by a field; desc for descending. Returns the list. */
    public static List<JsonObject> sort(List<JsonObject> list, String field, boolean desc) {
        Comparator<JsonObject> c = by(field);
        list.sort(desc ? c.reversed() : c);
        return list;
    }

    /** Page pageIndex (1-based) of pageSize records; pageSize <= 0 means all. */
    public static List<JsonObject> page(List<JsonObject> list, int pageIndex, int pageSize) {
        if (pageSize <= 0) {
            return new ArrayList<>(list);
        }
        int from = Math.max(0, (Math.max(pageIndex, 1) - 1) * pageSize);
        if (from >= list.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + pageSize)));
    }

    public static int pageCount(int total, int pageSize) {
        return pageSize <= 0 ? (total > 0 ? 1 : 0) : (total + pageSize - 1) / pageSize;
    }

    /** Deep copy (Gson 2.7 has no public deepCopy). */
    @SuppressWarnings("unchecked")
    public static <T extends JsonElement> T copy(T e) {
        return e == null ? null : (T) new JsonParser().parse(e.toString());
    }

    public static JsonArray array(Collection<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list) {
            a.add(o);
        }
        return a;
    }

    /** A copy holding only the given fields ("" for absent ones, never null). */
    public static JsonObject pick(JsonObject o, String... fields) {
        JsonObject out = new JsonObject();
        for (String f : fields) {
            JsonElement e = o.get(f);
            out.add(f, e == null || e.isJsonNull() ? new JsonPrimitive("") : copy(e));
        }
        return out;
    }
}
