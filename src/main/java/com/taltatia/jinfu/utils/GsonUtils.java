/*
 * Wraps one Gson instance, shared by every call, to turn JSON text into objects and objects into
 * JSON text.
 */
package com.taltatia.jinfu.utils;

import com.google.gson.Gson;

/**
 * Gson helpers. fromJson returns null for null, empty or malformed input instead of throwing.
 */
public class GsonUtils {

    private static final Gson gson = new Gson();

    public static <T> T fromJson(String json, Class<T> cls) {
        // Whitespace-only text counts as empty, so " " yields null without reaching Gson.
        if (json == null || json.trim().length() == 0) {
            return null;
        }
        try {
            return gson.fromJson(json, cls);
        } catch (Exception e) {
            JinFuLog.log("GsonUtils", "fromJson failed: " + e.getMessage());
            return null;
        }
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }
}
