/*
 * Picks JinFuApp's context, or else the caller's application context, then shows the Toast
 * directly on the main thread or posts it there through one shared Handler. All public methods
 * lead to the private showToast. Only showErrorToast uses the long duration, and the methods
 * without a context depend on JinFuApp.getContext().
 */
package com.taltatia.jinfu.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.taltatia.jinfu.app.JinFuApp;

/**
 * Toasts on the application context; every method may be called from any thread.
 */
public class ToastManager {

    private static Handler mainHandler;

    /**
     * Created lazily under the class lock, so concurrent first callers share one Handler bound to
     * the main looper.
     */
    private static synchronized Handler mainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    public static void showToastSafely(String msg) {
        showToast(null, msg, Toast.LENGTH_SHORT);
    }

    public static void showEnabledToast(Context context, String msg) {
        showToast(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showToast(String msg) {
        showToast(null, msg, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, String msg) {
        showToast(context, msg, Toast.LENGTH_SHORT);
    }

    public static void show(String msg) {
        showToast(null, msg, Toast.LENGTH_SHORT);
    }

    public static void showAppToast(String msg) {
        showToast(null, msg, Toast.LENGTH_SHORT);
    }

    public static void showErrorToast(String msg) {
        showToast(null, msg, Toast.LENGTH_LONG);
    }

    private static void showToast(Context context, final String msg, final int duration) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        final Context appContext = JinFuApp.getContext() != null ? JinFuApp.getContext()
                : (context != null ? context.getApplicationContext() : null);
        // With neither context available, the message is dropped without any error.
        if (appContext == null) {
            return;
        }
        Runnable show = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(appContext, msg, duration).show();
            }
        };
        // On the main thread the Toast shows before this returns; from any other thread it is
        // posted and shows later, in posting order.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            mainHandler().post(show);
        }
    }
}
