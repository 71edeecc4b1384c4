// Stand-in for UnionPay's UPPayAssistEx: no plugin to install; nothing is paid.
package com.unionpay;

import android.content.Context;

public class UPPayAssistEx {
    public static boolean installUPPayPlugin(Context context) {
        return false;
    }
}
