package com.taltatia.jinfu.shortcutbadger;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;

/**
 * Sets the unread badge on the app's launcher icon through the launcher badge broadcast
 * (android.intent.action.BADGE_COUNT_UPDATE). Launchers without that receiver show nothing;
 * the methods then return false. They never throw.
 */
public class ShortcutBadger {

    private static final String ACTION_BADGE_UPDATE = "android.intent.action.BADGE_COUNT_UPDATE";
    private static final String EXTRA_COUNT = "badge_count";
    private static final String EXTRA_PACKAGE = "badge_count_package_name";
    private static final String EXTRA_CLASS = "badge_count_class_name";

    /**
     * Shows count on the icon (0 clears it); true when a launcher receiver got the update.
     */
    public static boolean applyCount(Context context, int count) {
        try {
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            ComponentName component = launch == null ? null : launch.getComponent();
            if (component == null) {
                return false;
            }
            Intent intent = new Intent(ACTION_BADGE_UPDATE);
            intent.putExtra(EXTRA_COUNT, Math.max(0, count));
            intent.putExtra(EXTRA_PACKAGE, component.getPackageName());
            intent.putExtra(EXTRA_CLASS, component.getClassName());
            List<ResolveInfo> receivers = context.getPackageManager().queryBroadcastReceivers(intent, 0);
            if (receivers == null || receivers.isEmpty()) {
                return false;
            }
            context.sendBroadcast(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean removeCount(Context context) {
        return applyCount(context, 0);
    }
}
