package com.taltatia.jinfu.stubserver;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * The app's user-id wire form, mirrored from net.NetUtil: "JF" + URL-safe Base64 (no padding) of
 * the plain id's UTF-8 bytes XOR-ed with a fixed key. Plain ids here are numbers ("10001").
 */
public final class UserIds {
    static final String PREFIX = "JF";
    private static final byte[] KEY = "JinFu@2017".getBytes(StandardCharsets.UTF_8);

    private UserIds() {
    }

    public static String encrypt(String plain) {
        if (plain == null || plain.isEmpty() || decode(plain) != null) {
            return plain;
        }
        return PREFIX + Base64.getUrlEncoder().withoutPadding()
                .encodeToString(xor(plain.getBytes(StandardCharsets.UTF_8)));
    }

    /** Plain id of an encoded id; other input unchanged. */
    public static String decrypt(String id) {
        if (id == null || id.isEmpty()) {
            return id;
        }
        String plain = decode(id.trim());
        return plain == null ? id : plain;
    }

    /** Plain id from any form the app sends (encoded, URL-encoded, plain); "" for none. */
    public static String toPlain(String id) {
        if (id == null) {
            return "";
        }
        String s = id.trim();
        if (s.contains("%")) {
            try {
                s = URLDecoder.decode(s, "UTF-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                // keep as is
            }
        }
        return decrypt(s).trim();
    }

    private static String decode(String id) {
        if (!id.startsWith(PREFIX) || id.length() == PREFIX.length()) {
            return null;
        }
        byte[] bytes;
        try {
            bytes = Base64.getUrlDecoder().decode(id.substring(PREFIX.length()));
        } catch (IllegalArgumentException e) {
            return null;
        }
        if (bytes.length == 0) {
            return null;
        }
        String plain = new String(xor(bytes), StandardCharsets.UTF_8);
        for (int i = 0; i < plain.length(); i++) {
            char c = plain.charAt(i);
            if (Character.isISOControl(c) || c == '\uFFFD') {
                return null;
            }
        }
        return plain;
    }

    private static byte[] xor(byte[] in) {
        byte[] out = new byte[in.length];
        for (int i = 0; i < in.length; i++) {
            out[i] = (byte) (in[i] ^ KEY[i % KEY.length]);
        }
        return out;
    }
}
