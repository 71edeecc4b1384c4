/*
 * Wraps a Retrofit request that emits a raw ResponseBody and shows a WaitProgressDialog while it
 * runs. onNext reads the body as a JSON envelope with "result" and "errorMsg" and hands the whole
 * body string to the listener only when result is 1. Any other result shows a snackbar, and an
 * errorMsg of "401" opens LoginActivity instead. onError turns transport failures into snackbar
 * messages and never tells the listener. The dialog opens in onStart and closes in onCompleted or
 * onError, and cancelling it unsubscribes.
 */
package com.taltatia.jinfu.http;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.activity.LoginActivity;
import com.taltatia.jinfu.contents.JinFuPreference;
import com.taltatia.jinfu.interfaces.ProgressCancelListener;
import com.taltatia.jinfu.interfaces.SubscriberOnNextListener;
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
public class FixProgressSubscriber extends rx.Subscriber implements ProgressCancelListener {
    private SubscriberOnNextListener listener;

    private Context context;
    /**
     * Built in both constructors with this subscriber as its cancel listener, so cancelling the
     * dialog reaches onCancel; it is built even when showProgress is false, just never shown.
     */
    private final WaitProgressDialog progressDialog;
    /**
     * Only the three-argument constructor changes it; onStart and dismissProgressDialog both check
     * it.
     */
    private boolean showProgress = true;
    /**
     * 默认有弹窗
     * @param listener
     * @param context
     */
    public FixProgressSubscriber(SubscriberOnNextListener listener, Context context) {
        this.listener = listener;
        this.context = context;
        progressDialog = new WaitProgressDialog(context, this);

    }
    /**
     * 可选择是否显示弹窗
     * @param listener
     * @param context
     */
    public FixProgressSubscriber(SubscriberOnNextListener listener, Context context, boolean showProgress) {
        this.listener = listener;
        this.context = context;
        progressDialog = new WaitProgressDialog(context, this);
        this.showProgress = showProgress;
    }

    private void showProgressDialog() {
        // Has no showProgress check of its own; onStart does that check before calling it.
        progressDialog.show();

    }

    private void dismissProgressDialog() {
        // Skips dismissing a dialog that onStart never showed.
        if (!showProgress) return;
        progressDialog.dismiss();
    }


    @Override
    public void onCancel() {
        // Once unsubscribed, no later onNext, onError or onCompleted is delivered for this
        // request.
        if (!isUnsubscribed()) {
            unsubscribe();
        }
    }

    /**
     * 处理返回结果
     */
    public void handleResponse(ResponseBody responseBody) {
        try {
            // Reads the whole body into memory, and an OkHttp body can be read only once.
            String str = responseBody.string();
            JSONObject jsonObject = new JSONObject(str);
            // getInt and getString throw if a key is missing; the catch below swallows that, so
            // such a body reaches neither the listener nor a snackbar. Example:
            // {"result":1,"errorMsg":""} passes the full string to listener.onNext.
            int result = jsonObject.getInt("result");
            String errorMsg = jsonObject.getString("errorMsg");
            if (result == 1) {
                // Here a stored token only causes log lines; nothing is saved.
                if (!TextUtils.isEmpty(JinFuPreference.getToken())) {
                    Log.e("checkTokenExpires", "刷新最后活动时间date : " + JinFuUtils.getCurrentTime());
                    Log.e("FixProgressSubscriber", "date : " + JinFuUtils.getCurrentTime());
                }
                listener.onNext(str);
            } else {
                // "401" is matched in the errorMsg text, not in the HTTP status. Example:
                // {"result":0,"errorMsg":"401"} shows the login toast and starts LoginActivity.
                if ("401".equals(errorMsg)) {
                    ToastManager.showToastSafely("请先登录再尝试");
                    context.startActivity(new Intent(context, LoginActivity.class));
                } else {
                    // Any other failed result only shows errorMsg; the listener is not called.
                    SnackBarManager.showShort(context, "" + errorMsg);
                }
            }
        } catch (Exception e1) {
            // JSON or IO failures are only printed; the dialog still closes in onCompleted.
            e1.printStackTrace();
        }

    }

    /**
     * 完成订阅
     */
    @Override
    public void onCompleted() {
        // On the success path this runs after onNext, so the dialog stays up while the listener
        // runs.
        dismissProgressDialog();
    }

    /**
     * 订阅失败
     * @param e
     */
    @Override
    public void onError(Throwable e) {

        // An HttpException whose code is not 504 matches its branch but shows nothing; it is still
        // logged and the dialog still closes.
        if (e instanceof SocketTimeoutException) {
            SnackBarManager.showShort(context, context.getString(R.string.network_conn_err_timeout));
        } else if (e instanceof ConnectException) {
            SnackBarManager.showShort(context, context.getString(R.string.network_conn_err));
        } else if (e instanceof SSLHandshakeException) {
            SnackBarManager.showShort(context, context.getString(R.string.network_ssl_err));
        } else if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            int code = httpException.code();
            if (code == 504) {
                SnackBarManager.showShort(context, context.getString(R.string.network_err_server_timeout));
            }
        } else if (e instanceof UnknownHostException) {
            SnackBarManager.showShort(context, context.getString(R.string.network_conn_err_unknownhost));
        } else {
            SnackBarManager.showShort(context, "error:" + e.getMessage());
        }
        Log.e("FixProgressSubscriber", "error:" + e.getMessage());
        dismissProgressDialog();
    }

    /**
     * 订阅成功
     * @param o
     */
    @Override
    public void onNext(Object o) {
        // The observable must emit ResponseBody, so pair this class only with HttpService methods
        // that return Observable<ResponseBody>.
        ResponseBody res = (ResponseBody) o;
        handleResponse(res);
    }

    /**
     * 开始订阅
     */
    @Override
    public void onStart() {
        // Runs before the request starts, on the thread that called subscribe.
        if (!showProgress) return;
        showProgressDialog();
    }


}
