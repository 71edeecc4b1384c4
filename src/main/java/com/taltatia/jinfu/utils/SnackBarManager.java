/*
 * Shows a message as a Snackbar over the Activity found by unwrapping the given context. It falls
 * back to ToastManager when no live Activity is found, and to a plain Toast when the Snackbar
 * fails. The first four public methods are aliases for a short message; showLong is the only long
 * one.
 */
package com.taltatia.jinfu.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

/**
 * A Snackbar on the activity's content view when the context is an Activity, else a Toast.
 * A Toast is also used when the Snackbar cannot be built (e.g. a non-AppCompat theme).
 */
public class SnackBarManager {

    public static void showShort(Context context, String msg) {
        show(context, msg, Snackbar.LENGTH_SHORT);
    }

    public static void showMessage(Context context, String msg) {
        show(context, msg, Snackbar.LENGTH_SHORT);
    }

    public static void showSnackBar(Context context, String msg) {
        show(context, msg, Snackbar.LENGTH_SHORT);
    }

    public static void show(Context context, String msg) {
        show(context, msg, Snackbar.LENGTH_SHORT);
    }

    public static void showLong(Context context, String msg) {
        show(context, msg, Snackbar.LENGTH_LONG);
    }

    private static void show(Context context, final String msg, final int duration) {
        // Null or empty messages show nothing.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        final Activity activity = findActivity(context);
        if (activity == null || activity.isFinishing()) {
            // Without a live Activity, a long message goes to showErrorToast, which shows a long
            // toast, and a short one goes to showToast with the original context.
            if (duration == Snackbar.LENGTH_LONG) {
                ToastManager.showErrorToast(msg);
            } else {
                ToastManager.showToast(context, msg);
            }
            return;
        }
        // Posting to the UI thread lets worker threads call these methods; on the UI thread the
        // runnable runs at once.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                View content = activity.findViewById(android.R.id.content);
                try {
                    // A missing content view is turned into an exception so it takes the same
                    // Toast fallback as a failing Snackbar.make.
                    if (content == null) {
                        throw new IllegalStateException("no content view");
                    }
                    Snackbar.make(content, msg, duration).show();
                } catch (RuntimeException e) {
                    // The fallback keeps the duration: LENGTH_LONG maps to a long toast, anything
                    // else to a short one.
                    Toast.makeText(activity.getApplicationContext(), msg,
                            duration == Snackbar.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private static Activity findActivity(Context context) {
        // Walks getBaseContext until an Activity turns up. The base == context check stops a
        // wrapper that returns itself, and a null or non-wrapper context gives null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            Context base = ((ContextWrapper) context).getBaseContext();
            if (base == context) {
                break;
            }
            context = base;
        }
        return null;
    }
}
