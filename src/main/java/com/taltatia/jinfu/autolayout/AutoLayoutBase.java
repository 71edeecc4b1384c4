/*
 * Wraps one target and looks up view ids on it, trying Activity, then View, then Dialog.
 */
package com.taltatia.jinfu.autolayout;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

/**
 * @Description: 自适应布局基础类
 */
public class AutoLayoutBase {

    private final Object target;

    public AutoLayoutBase(final Object target) {
        this.target = target;
    }

    protected View findView(final int id) {
        if (Activity.class.isInstance(target)) {
            return ((Activity)target).findViewById(id);
        }
        else if (View.class.isInstance(target)) {
            return ((View)target).findViewById(id);
        }
        else if (Dialog.class.isInstance(target)) {
            return ((Dialog)target).findViewById(id);
        }
        // Any other type, or a null target, returns null, so callers must check.
        return null;
    }
}
