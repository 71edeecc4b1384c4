// Stand-in for Umeng analytics 5.x MobclickAgent: events go to Log and an in-memory list; no online config.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";
    private static final List<String> events = new ArrayList<String>();

    public static void onEvent(Context context, String eventId) {
        Log.d(TAG, "event " + eventId);
        synchronized (events) {
            events.add(eventId);
        }
    }

    /** For tests: the event ids logged so far, oldest first. */
    public static List<String> getEvents() {
        synchronized (events) {
            return new ArrayList<String>(events);
        }
    }

    /** For tests: forget the logged events. */
    public static void clearEvents() {
        synchronized (events) {
            events.clear();
        }
    }

    public static void onResume(Context context) {
        Log.d(TAG, "resume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.d(TAG, "pause " + context.getClass().getSimpleName());
    }

    public static void onPageStart(String page) {
        Log.d(TAG, "page start " + page);
    }

    public static void onPageEnd(String page) {
        Log.d(TAG, "page end " + page);
    }

    /**
     * Ignored, as nothing is tracked; in Umeng, false turns off its automatic per-activity page
     * timing.
     */
    public static void openActivityDurationTrack(boolean open) {
    }

    public static void onKillProcess(Context context) {
        Log.d(TAG, "kill process");
    }

    public static void updateOnlineConfig(Context context) {
    }

    /** There is no online config, so every key answers "". */
    public static String getConfigParams(Context context, String key) {
        return "";
    }
}
