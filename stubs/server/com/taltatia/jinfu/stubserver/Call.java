package com.taltatia.jinfu.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * One request as handlers see it. For ASMX calls {@link #params} is the jsonStr object; for
 * Retrofit paths it is the form/query fields (sourceId, version, channel, ...) as strings.
 */
public final class Call {
    /** ASMX method name (trimmed) or Retrofit path without the leading "/". */
    public final String name;
    /** "GET", "POST", ... */
    public final String verb;
    public final JsonObject params;
    /** Request headers, names in lower case. */
    public final Map<String, String> headers;
    public final StubServer server;

    Call(String name, String verb, JsonObject params, Map<String, String> headers, StubServer server) {
        this.name = name;
        this.verb = verb;
        this.params = params;
        this.headers = headers;
        this.server = server;
    }

    public Store store() {
        return server.store();
    }

    public Seed seed() {
        return server.seed();
    }

    /** Absolute URL on this server for a path such as "/App_Wap/x.html". */
    public String url(String path) {
        return server.baseUrl() + (path.startsWith("/") ? path : "/" + path);
    }

    /** A parameter as text ("" when absent or null; numbers as written). Keys are exact. */
    public String str(String key) {
        return Data.str(params, key);
    }

    public String str(String key, String def) {
        String v = str(key).trim();
        return v.isEmpty() ? def : v;
    }

    /** A number or numeric string; def when absent or not a number. */
    public int num(String key, int def) {
        return Data.num(params, key, def);
    }

    public JsonElement raw(String key) {
        return params.get(key);
    }

    /** The plain user id of a parameter sent in any form (encoded, URL-encoded or plain). */
    public String plainId(String key) {
        return UserIds.toPlain(str(key));
    }

    /** The plain user id of the Bearer token, or null when there is no valid token. */
    public String tokenUserId() {
        String auth = headers.get("authorization");
        if (auth == null) {
            return null;
        }
        auth = auth.trim();
        if (auth.regionMatches(true, 0, "Bearer ", 0, 7)) {
            auth = auth.substring(7).trim();
        }
        return store().tokens.userFor(auth);
    }

    /** The user record of the Bearer token, or null. */
    public JsonObject tokenUser() {
        String id = tokenUserId();
        return id == null ? null : store().user(id);
    }
}
