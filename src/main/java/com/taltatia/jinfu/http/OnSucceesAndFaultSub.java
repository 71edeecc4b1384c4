/*
 * Reads a raw ResponseBody as a JSON envelope and reports both outcomes to
 * OnSucceesAndFaultListener. When result is 1 the full body goes to onSuccess; any other result
 * passes errorMsg to onFault, except "401", which opens LoginActivity instead. On success with a
 * stored token it also saves the last active time in JinFuPreference. Transport errors become
 * snackbars only, and the listener hears nothing. A WaitProgressDialog may show from onStart until
 * onCompleted or onError, after which the dialog reference is cleared.
 */
package com.taltatia.jinfu.http;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.activity.LoginActivity;
import com.taltatia.jinfu.contents.JinFuPreference;
import com.taltatia.jinfu.interfaces.OnSucceesAndFaultListener;
import com.taltatia.jinfu.interfaces.ProgressCancelListener;
import com.taltatia.jinfu.utils.JinFuUtils;
import com.taltatia.jinfu.utils.SnackBarManager;
import com.taltatia.jinfu.utils.ToastManager;
import com.taltatia.jinfu.widget.WaitProgressDialog;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.adapter.rxjava.HttpException;

/**
 * 一个进度条的观察者--不带onError回调
 */
public class OnSucceesAndFaultSub extends rx.Subscriber implements ProgressCancelListener {
    private OnSucceesAndFaultListener listener;
    private Context context;
    private WaitProgressDialog progressDialog;

    /**
     * Overwritten by the only constructor, so every instance states it explicitly.
     */
    private boolean showProgress = true;

    /**
     * 可选择是否显示弹窗
     *
     * @param onSucceesAndFaultListener
     * @param context
     */
    public OnSucceesAndFaultSub(OnSucceesAndFaultListener onSucceesAndFaultListener, Context context, boolean showProgress) {
        this.listener = onSucceesAndFaultListener;
        this.context = context;
        this.progressDialog = new WaitProgressDialog(context, this);
        this.showProgress = showProgress;
    }

    private void showProgressDialog() {

        if (showProgress) {
            progressDialog.show();
        }
    }

    private void dismissProgressDialog() {
        if (showProgress) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onCancel() {
        if (!isUnsubscribed()) {
            unsubscribe();
        }
    }

    /**
     * 处理返回结果
     */
    public void handleResponse(ResponseBody responseBody) {
        try {
            String str = responseBody.string();
            JSONObject jsonObject = new JSONObject(str);
            int result = jsonObject.getInt("result");
            String errorMsg = jsonObject.getString("errorMsg");
            if (result == 1) {
                //每次请求成功后主动更新一次本地的最后操作时间, 超过一定时间后将会退出登录
                if (!TextUtils.isEmpty(JinFuPreference.getToken())) {
                    // Skipped while logged out, so requests made without a token never set the
                    // last active time.
                    JinFuPreference.setLastActiveDate(JinFuUtils.getCurrentTime());
                    Log.e("checkTokenExpires", "刷新最后活动时间date : " + JinFuUtils.getCurrentTime());
                }
                listener.onSuccess(str);
            } else if ("401".equals(errorMsg)) {
                ToastManager.showToastSafely("请先登录再尝试");
                context.startActivity(new Intent(context, LoginActivity.class));
            } else {
                Log.e("OnSucceesAndFaultSub", "errorMsg: " + errorMsg);
                // Example: {"result":0,"errorMsg":"x"} calls onFault("x").
                listener.onFault(errorMsg);
            }
        } catch (Exception e1) {
            // A body missing "result" or "errorMsg" reaches neither callback.
            e1.printStackTrace();
        }

    }

    /**
     * 完成订阅
     */
    @Override
    public void onCompleted() {
        dismissProgressDialog();
        // Drops the dialog, and through it the context. After this, showing or dismissing with
        // showProgress true would throw NullPointerException, so each instance serves one request.
        progressDialog = null;
    }

    /**
     * 订阅失败
     *
     * @param e
     */
    @Override
    public void onError(Throwable e) {

        if (e instanceof SocketTimeoutException) {
            SnackBarManager.showShort(context, context.getString(R.string.network_conn_err_timeout));
        } else if (e instanceof ConnectException) {
            SnackBarManager.showShort(context, context.getString(R.string.network_conn_err));
        } else if (e instanceof SSLHandshakeException) {
            SnackBarManager.showShort(context, context.getString(R.string.network_ssl_err));
        } else if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            int code = httpException.code();
            // Other HTTP codes show nothing here but are still logged below.
            if (code == 504) {
                SnackBarManager.showShort(context, context.getString(R.string.network_err_server_timeout));
            }
        } else if (e instanceof UnknownHostException) {
            SnackBarManager.showShort(context, context.getString(R.string.network_conn_err_unknownhost));
        } else {
            SnackBarManager.showShort(context, "error:" + e.getMessage());
        }
        // Shares its log tag with ProgressSubscriber, so one logcat filter catches both.
        Log.e("ProgressSubscriber", "error:" + e.getMessage());
        dismissProgressDialog();
        progressDialog = null;
    }

    /**
     * 订阅成功
     *
     * @param o
     */
    @Override
    public void onNext(Object o) {
        // The observable must emit ResponseBody, so use this class only with HttpService methods
        // that return Observable<ResponseBody>.
        ResponseBody res = (ResponseBody) o;
        handleResponse(res);
    }

    /**
     * 开始订阅
     */
    @Override
    public void onStart() {
        showProgressDialog();
    }
}
