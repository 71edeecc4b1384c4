// Stand-in for Umeng's UmengUpdateAgent: no update is ever found.
package com.umeng.update;

import android.content.Context;
import android.util.Log;

public class UmengUpdateAgent {
    public static void setChannel(String ch) {
    }

    public static void forceUpdate(Context context) {
        Log.d("UmengUpdateAgent", "no update");
    }
}
