/*
 * Forwards messages to android.util.Log at info or debug level. Any object, null included, is
 * turned into text with String.valueOf, and setting enabled to false silences both levels.
 */
package com.taltatia.jinfu.utils;

import android.util.Log;

/**
 * App log helpers.
 */
public class JinFuLog {

    public static boolean enabled = true;

    public static void logInfo(String tag, Object msg) {
        if (enabled) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void log(String tag, Object msg) {
        if (enabled) {
            Log.d(tag, String.valueOf(msg));
        }
    }
}
