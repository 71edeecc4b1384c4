// Stand-in for BeeCloud's BCPay: no payment channel; every payment answers unpaid through its callback.
package cn.beecloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Map;

import cn.beecloud.async.BCCallback;
import cn.beecloud.entity.BCPayResult;

public class BCPay {
    private static final String TAG = "BCPay";
    private static BCPay instance;
    private static BCPayResult testAnswer;

    private BCPay() {
    }

    /** Returns an error text: WeChat Pay is not available in this build. */
    public static String initWechatPay(Context context, String wechatAppId) {
        return "WeChat Pay is not available";
    }

    /**
     * Always true here, whereas BeeCloud checks the installed WeChat app, so callers never see
     * WeChat as missing.
     */
    public static boolean isWXAppInstalledAndSupported() {
        return true;
    }

    /**
     * Also fixed at true here, not checked against the installed WeChat app's supported API level.
     */
    public static boolean isWXPaySupported() {
        return true;
    }

    public static synchronized BCPay getInstance(Context context) {
        if (instance == null) {
            instance = new BCPay();
        }
        return instance;
    }

    public static void clear() {
    }

    public static void detachWechat() {
    }

    public static void detachBaiduPay() {
    }

    /** For tests only: the answer every later payment gets; null restores the unpaid answer. */
    public static void setTestAnswer(BCPayResult answer) {
        testAnswer = answer;
    }

    public void reqWXPaymentAsync(String billTitle, Integer billTotalFee, String billNum,
                                  Map<String, String> optional, BCCallback callback) {
        answer("WX", billNum, callback);
    }

    public void reqAliPaymentAsync(String billTitle, Integer billTotalFee, String billNum,
                                   Map<String, String> optional, BCCallback callback) {
        answer("ALI", billNum, callback);
    }

    private static void answer(String channel, String billNum, final BCCallback callback) {
        BCPayResult set = testAnswer;
        final BCPayResult result = set != null ? set : new BCPayResult(BCPayResult.RESULT_FAIL, -1,
                "PAY_UNAVAILABLE", "支付不可用：此版本未接入支付渠道 (payment is unavailable)", null);
        Log.d(TAG, channel + " payment " + billNum + " -> " + result.getResult());
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.done(result);
            }
        });
    }
}
