/*
 * Runs the callback at once when JinFuPreference holds a non-empty user id, and otherwise starts
 * LoginActivity; the callback is not kept, so it never runs after a later login.
 */
package com.taltatia.jinfu.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.taltatia.jinfu.activity.LoginActivity;
import com.taltatia.jinfu.contents.JinFuPreference;

/**
 * Runs an action only for a logged-in user (a stored user id); otherwise opens the login screen.
 */
public class LoginUtil {

    public interface LoginCallback {
        void onLoginSuccess();
    }

    public static void checkLogin(Activity activity, LoginCallback callback) {
        if (!TextUtils.isEmpty(JinFuPreference.getUserId())) {
            if (callback != null) {
                callback.onLoginSuccess();
            }
        } else if (activity != null) {
            activity.startActivity(new Intent(activity, LoginActivity.class));
        }
    }
}
