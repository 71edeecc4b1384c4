/*
 * Popup window that is focusable, has a transparent background and accepts outside touches, so a
 * tap outside closes it. setDismissListener adapts the class's own DismissListener to
 * PopupWindow's dismiss callback.
 */
package com.taltatia.jinfu.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

/**
 * Focusable popup that closes on an outside touch and reports its dismissal.
 */
public class DialogPopupwindow extends PopupWindow {

    public interface DismissListener {
        void onDismiss();
    }

    public DialogPopupwindow(View contentView, int width, int height) {
        // The final true makes the popup focusable, so it takes key and touch focus while shown.
        super(contentView, width, height, true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
    }

    public void setDismissListener(final DismissListener listener) {
        // Passing null clears any dismiss callback set earlier.
        if (listener == null) {
            setOnDismissListener(null);
            return;
        }
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                listener.onDismiss();
            }
        });
    }
}
