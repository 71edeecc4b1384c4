/*
 * Generic progress subscriber that passes each emitted item of type T straight to the listener.
 * The item is a Gson bean or a ResponseBody depending on the HttpService method, and no result
 * envelope is checked. It shows a WaitProgressDialog from onStart until onCompleted or onError,
 * unless showProgress is false. Transport errors become snackbars and never reach the listener.
 * The dialog reference is cleared when the request ends, so each instance serves one request.
 */
package com.taltatia.jinfu.http;

import android.content.Context;
import android.util.Log;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.contents.BaseContents;
import com.taltatia.jinfu.interfaces.ProgressCancelListener;
import com.taltatia.jinfu.interfaces.SubscriberOnNextListener;
import com.taltatia.jinfu.utils.SnackBarManager;
import com.taltatia.jinfu.widget.WaitProgressDialog;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

import retrofit2.adapter.rxjava.HttpException;

/**
 * 一个进度条的观察者--不带onError回调
 */
public class ProgressSubscriber<T> extends rx.Subscriber<T> implements ProgressCancelListener {
    private SubscriberOnNextListener listener;

    private Context context;
    private WaitProgressDialog progressDialog;
    /**
     * Defaults to true and changes only through the three-argument constructor; both dialog
     * helpers check it.
     */
    private boolean showProgress = true;

    /**
     * 默认有弹窗
     *
     * @param listener
     * @param context
     */
    public ProgressSubscriber(SubscriberOnNextListener listener, Context context) {
        this.listener = listener;
        this.context = context;
        this.progressDialog = new WaitProgressDialog(context, this);

    }

    /**
     * 可选择是否显示弹窗
     *
     * @param listener
     * @param context
     */
    public ProgressSubscriber(SubscriberOnNextListener listener, Context context, boolean showProgress) {
        this.listener = listener;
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
        // After unsubscribing, no further onNext, onError or onCompleted arrives for this request.
        if (!isUnsubscribed()) {
            unsubscribe();
        }
    }


    /**
     * 完成订阅
     */
    @Override
    public void onCompleted() {
        dismissProgressDialog();
        // After this, the dialog helpers with showProgress true would throw NullPointerException.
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
            // Other HTTP codes show nothing but still reach the log line and close the dialog.
            if (code == 504) {
                SnackBarManager.showShort(context, context.getString(R.string.network_err_server_timeout));
            }
        } else if (e instanceof UnknownHostException) {
            SnackBarManager.showShort(context, context.getString(R.string.network_conn_err_unknownhost));
        } else {
            SnackBarManager.showShort(context, "error:" + e.getMessage());
        }
        // Adds the base URL so the log shows which server the failed call used.
        Log.e("ProgressSubscriber", "error:" + e.getMessage() + "BaseUrl" + BaseContents.adminBaseUrl);
        dismissProgressDialog();
        progressDialog = null;
    }

    /**
     * 订阅成功
     *
     * @param o
     */
    @Override
    public void onNext(T o) {
        // With a null listener the item is dropped, but the dialog still closes on completion.
        if (listener != null) {
            listener.onNext(o);
        }
    }

    /**
     * 开始订阅
     */
    @Override
    public void onStart() {
        // Runs on the thread that calls HttpMethods.subscribe, not on the io
        // scheduler.
        showProgressDialog();
    }


}
