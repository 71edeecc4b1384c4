/*
 * Turns the base watcher's decimal limit off, so tidied numbers keep all their decimals;
 * everything else is the base behaviour.
 */
package com.taltatia.jinfu.widget;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

/**
 * JinFuTextWatcher for the insurance period inputs (ages and years, no decimal limit).
 */
public class InsureTextWatcher extends JinFuTextWatcher {

    public InsureTextWatcher(EditText input, TextView unitView, String unit, Activity activity) {
        super(activity, input, unitView, unit, false);
    }
}
