package com.taltatia.jinfu.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A handler's answer. ok/fail build the app's envelope
 * {"result":1|0,"errorMsg":"...", extra top-level keys..., "data":...}; data is always the last key
 * (InsertQuickPlan's caller cuts planId from the end of the body). json/html/bytes send other bodies.
 */
public final class Reply {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    final int status;
    final String contentType;
    final byte[] body;

    private final JsonObject envelope;
    private final Map<String, JsonElement> extras = new LinkedHashMap<>();

    private Reply(int status, String contentType, byte[] body, JsonObject envelope) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
        this.envelope = envelope;
    }

    /** Success envelope; data may be a JsonElement, a bean/list/map (via Gson) or a plain value. */
    public static Reply ok(Object data) {
        JsonObject env = new JsonObject();
        env.addProperty("result", 1);
        env.addProperty("errorMsg", "");
        env.add("data", data == null ? new JsonObject() : toTree(data));
        return new Reply(200, null, null, env);
    }

    /** Refusal: result 0 and a message the app shows as is ("401" sends it to the login screen). */
    public static Reply fail(String errorMsg) {
        JsonObject env = new JsonObject();
        env.addProperty("result", 0);
        env.addProperty("errorMsg", errorMsg);
        env.add("data", JsonNull.INSTANCE);
        return new Reply(200, null, null, env);
    }

    /** The Retrofit callers' "please log in" answer. */
    public static Reply unauthorized() {
        return fail("401");
    }

    /** A JSON body without the envelope (e.g. the OAuth token). */
    public static Reply json(JsonElement body) {
        return new Reply(200, "application/json; charset=utf-8",
                GSON.toJson(body).getBytes(StandardCharsets.UTF_8), null);
    }

    public static Reply html(String html) {
        return new Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8), null);
    }

    public static Reply bytes(String contentType, byte[] body) {
        return new Reply(200, contentType, body, null);
    }

    /** Adds a top-level key beside result/errorMsg/data (e.g. totalCount, reportUrl). */
    public Reply with(String key, Object value) {
        if (envelope == null) {
            throw new IllegalStateException("only envelope replies take extra keys");
        }
        extras.put(key, value == null ? JsonNull.INSTANCE : toTree(value));
        return this;
    }

    boolean isEnvelope() {
        return envelope != null;
    }

    int resultCode() {
        return envelope == null ? 1 : envelope.get("result").getAsInt();
    }

    String errorMsg() {
        return envelope == null ? "" : envelope.get("errorMsg").getAsString();
    }

    String contentTypeOrJson() {
        return contentType != null ? contentType : "application/json; charset=utf-8";
    }

    byte[] bodyBytes() {
        if (envelope == null) {
            return body;
        }
        JsonObject out = new JsonObject();
        out.add("result", envelope.get("result"));
        out.add("errorMsg", envelope.get("errorMsg"));
        for (Map.Entry<String, JsonElement> e : extras.entrySet()) {
            out.add(e.getKey(), e.getValue());
        }
        out.add("data", envelope.get("data"));
        return GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
    }

    private static JsonElement toTree(Object value) {
        return value instanceof JsonElement ? (JsonElement) value : GSON.toJsonTree(value);
    }
}
