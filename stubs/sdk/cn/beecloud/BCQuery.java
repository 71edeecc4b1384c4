// Stand-in for BeeCloud's BCQuery: no bill is ever found.
package cn.beecloud;

import android.os.Handler;
import android.os.Looper;

import cn.beecloud.async.BCCallback;
import cn.beecloud.entity.BCQueryBillResult;

public class BCQuery {
    private static BCQuery instance;

    private BCQuery() {
    }

    public static synchronized BCQuery getInstance() {
        if (instance == null) {
            instance = new BCQuery();
        }
        return instance;
    }

    public void queryBillByIDAsync(String id, final BCCallback callback) {
        final BCQueryBillResult result = new BCQueryBillResult(1, "NOT_FOUND",
                "支付不可用，查无此订单 (payment is unavailable): " + id, null);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.done(result);
            }
        });
    }
}
