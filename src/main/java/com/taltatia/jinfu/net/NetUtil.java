package com.taltatia.jinfu.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;

/**
 * Network state and the user id's wire form.
 * <p>
 * The server hands out user ids in an encoded form: "JF" + URL-safe Base64 (no padding) of the
 * plain id's UTF-8 bytes XOR-ed with a fixed key. This is not security, only the scheme the
 * server mirrors (stub server: UserIds). The app stores the plain id and
 * JinFuPreference.getUserId() returns the encoded form.
 */
public class NetUtil {

    static final String ID_PREFIX = "JF";
    private static final byte[] ID_KEY = "JinFu@2017".getBytes(Charset.forName("UTF-8"));
    private static final int B64_FLAGS = android.util.Base64.URL_SAFE | android.util.Base64.NO_PADDING
            | android.util.Base64.NO_WRAP;

    private static Context context;

    public static void setContext(Context c) {
        context = c == null ? null : c.getApplicationContext() != null ? c.getApplicationContext() : c;
    }

    public static Context getContext() {
        return context;
    }

    /**
     * True when a network is connected, or when no context was set (nothing to ask).
     */
    public static boolean isNetworkAvailable() {
        if (context == null) {
            return true;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return true;
            }
            NetworkInfo info = cm.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (SecurityException e) {
            return true;
        }
    }

    /**
     * Plain id to the encoded form. Empty input and input already encoded come back unchanged.
     */
    public static String encrypt(String id) {
        if (TextUtils.isEmpty(id) || isEncrypted(id)) {
            return id;
        }
        byte[] bytes = xor(id.getBytes(Charset.forName("UTF-8")));
        return ID_PREFIX + android.util.Base64.encodeToString(bytes, B64_FLAGS);
    }

    /**
     * Encoded form to the plain id. Input that is not in the encoded form comes back unchanged.
     */
    public static String decrypt(String id) {
        if (TextUtils.isEmpty(id)) {
            return id;
        }
        String plain = decode(id.trim());
        return plain == null ? id : plain;
    }

    /**
     * The encoded id, URL-encoded for a URL or parameter ("" for null).
     */
    public static String encode(String id) {
        return encodeParam(encrypt(id));
    }

    /**
     * URL-encodes a parameter value ("" for null).
     */
    public static String encodeParam(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    private static boolean isEncrypted(String id) {
        return decode(id.trim()) != null;
    }

    /**
     * The plain id of an encoded id, or null when the input is not in the encoded form.
     */
    private static String decode(String id) {
        if (!id.startsWith(ID_PREFIX) || id.length() == ID_PREFIX.length()) {
            return null;
        }
        byte[] bytes;
        try {
            bytes = android.util.Base64.decode(id.substring(ID_PREFIX.length()), B64_FLAGS);
        } catch (IllegalArgumentException e) {
            return null;
        }
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        String plain = new String(xor(bytes), Charset.forName("UTF-8"));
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
            out[i] = (byte) (in[i] ^ ID_KEY[i % ID_KEY.length]);
        }
        return out;
    }
}
