/*
 * Builds a toast with white text on a rounded, translucent dark background, centred on screen, and
 * lets the caller set how long it stays up. show displays it and posts a cancel task on a
 * main-thread handler for the given number of milliseconds. Any earlier pending cancel is removed
 * first, so repeated calls restart the timer. cancel drops the pending task and hides the toast at
 * once.
 */
package com.taltatia.jinfu.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Short centred toast whose display time is given in milliseconds.
 */
public class CustomToast {

    private final Toast toast;
    private final TextView textView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One shared instance, so removeCallbacks in show and cancel can find and drop a pending hide.
     */
    private final Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            toast.cancel();
        }
    };

    public CustomToast(Context context) {
        // Padding and corner radius are given in dp and turned into pixels with the screen
        // density. For example, at density 2 the padding is 40 by 20 px.
        float density = context.getResources().getDisplayMetrics().density;
        textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        int padH = (int) (20 * density);
        int padV = (int) (10 * density);
        textView.setPadding(padH, padV, padH, padV);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(6 * density);
        textView.setBackground(background);
        // The toast is built on the application context; only the text view uses the context that
        // was passed in.
        toast = new Toast(context.getApplicationContext());
        toast.setView(textView);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public void show(long duration) {
        // Removes the hide task from an earlier show so it cannot cut this display short.
        handler.removeCallbacks(hideTask);
        toast.show();
        // The duration is in milliseconds, so show(1000) cancels the toast one second after this
        // call.
        handler.postDelayed(hideTask, duration);
    }

    public void cancel() {
        handler.removeCallbacks(hideTask);
        toast.cancel();
    }
}
