/*
 * Declares a one-method callback fired when progress is cancelled.
 */
package com.taltatia.jinfu.interfaces;

public interface ProgressCancelListener {
    void onCancel();
}
