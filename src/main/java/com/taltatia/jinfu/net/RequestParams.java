package com.taltatia.jinfu.net;

import com.google.gson.Gson;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Parameters of one server call. All puts are collected into one JSON object, which is sent as a
 * single form field named by the wrapper key (always "jsonStr"): {@code jsonStr={"k":"v",...}}.
 * Strings, numbers and booleans go in as JSON values; beans and lists as nested JSON.
 */
public class RequestParams {
    private static final Gson GSON = new Gson();

    private final String wrapperKey;
    private final JsonObject json = new JsonObject();

    public RequestParams(String wrapperKey) {
        this.wrapperKey = wrapperKey;
    }

    public RequestParams put(String key, Object value) {
        if (key == null) {
            return this;
        }
        if (value == null) {
            json.add(key, JsonNull.INSTANCE);
        } else if (value instanceof String) {
            json.addProperty(key, (String) value);
        } else if (value instanceof Number) {
            json.add(key, new JsonPrimitive((Number) value));
        } else if (value instanceof Boolean) {
            json.addProperty(key, (Boolean) value);
        } else if (value instanceof Character) {
            json.addProperty(key, String.valueOf(value));
        } else {
            json.add(key, GSON.toJsonTree(value));
        }
        return this;
    }

    public String getWrapperKey() {
        return wrapperKey;
    }

    /**
     * The JSON object of all puts.
     */
    public String getJson() {
        return json.toString();
    }

    /**
     * The form body: wrapperKey=URL-encoded JSON.
     */
    public String getFormBody() {
        try {
            return wrapperKey + "=" + URLEncoder.encode(getJson(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String toString() {
        return getJson();
    }
}
