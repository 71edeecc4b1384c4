/*
 * Keeps every issued grant in two maps, one keyed by the access token and one by the refresh
 * token. An access token resolves to its user until it expires, and a refresh token swaps the old
 * pair for a newly issued one. Every method synchronizes on the instance, so both maps always
 * change together.
 */
package com.taltatia.jinfu.stubserver;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

/**
 * OAuth tokens. access_token is JWT-shaped: base64url(header).base64url(claims).base64url(nonce),
 * claims = {"userId":"&lt;encoded id&gt;","mobile":...,"iat":s,"exp":s}; the app's
 * NetRequest.decodeResponse reads userId from it. Tokens are valid until exp or revoke.
 */
public final class Tokens {
    public static final int EXPIRES_IN = 7200;

    private static final String HEADER = b64("{\"alg\":\"none\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8));
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Grant> byAccess = new HashMap<>();
    private final Map<String, Grant> byRefresh = new HashMap<>();

    private static final class Grant {
        final String userId;
        final String access;
        final String refresh;
        final long expiresAt;

        Grant(String userId, String access, String refresh, long expiresAt) {
            this.userId = userId;
            this.access = access;
            this.refresh = refresh;
            this.expiresAt = expiresAt;
        }
    }

    /** Issues a token for a plain user id; returns the TokenBean-shaped answer. */
    public synchronized JsonObject issue(String userId, String mobile) {
        long now = System.currentTimeMillis() / 1000;
        JsonObject claims = new JsonObject();
        claims.addProperty("userId", UserIds.encrypt(userId));
        claims.addProperty("mobile", mobile);
        claims.addProperty("iat", now);
        claims.addProperty("exp", now + EXPIRES_IN);
        String access = HEADER + "." + b64(claims.toString().getBytes(StandardCharsets.UTF_8)) + "." + b64(nonce());
        String refresh = b64(nonce()) + b64(nonce());
        Grant g = new Grant(userId, access, refresh, (now + EXPIRES_IN) * 1000);
        byAccess.put(access, g);
        byRefresh.put(refresh, g);

        JsonObject token = new JsonObject();
        token.addProperty("access_token", access);
        token.addProperty("token_type", "bearer");
        token.addProperty("expires_in", EXPIRES_IN);
        token.addProperty("refresh_token", refresh);
        token.addProperty("userId", UserIds.encrypt(userId));
        return token;
    }

    /** Plain user id of a valid access token, else null. */
    public synchronized String userFor(String access) {
        Grant g = access == null ? null : byAccess.get(access);
        if (g == null || g.expiresAt < System.currentTimeMillis()) {
            return null;
        }
        return g.userId;
    }

    /** New token for a refresh token (the old pair is dropped), or null. */
    public synchronized JsonObject refresh(String refresh, String mobile) {
        Grant g = refresh == null ? null : byRefresh.remove(refresh);
        if (g == null) {
            return null;
        }
        byAccess.remove(g.access);
        return issue(g.userId, mobile);
    }

    /** Plain user id a refresh token belongs to, or null. */
    public synchronized String userForRefresh(String refresh) {
        Grant g = refresh == null ? null : byRefresh.get(refresh);
        return g == null ? null : g.userId;
    }

    public synchronized void revoke(String access) {
        Grant g = byAccess.remove(access);
        if (g != null) {
            byRefresh.remove(g.refresh);
        }
    }

    /** Drops every token of a user (e.g. after a password change). */
    public synchronized void revokeUser(String userId) {
        byAccess.values().removeIf(g -> g.userId.equals(userId));
        byRefresh.values().removeIf(g -> g.userId.equals(userId));
    }

    private byte[] nonce() {
        byte[] b = new byte[12];
        random.nextBytes(b);
        return b;
    }

    private static String b64(byte[] bytes) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }
}
