/*
 * Hosts the user's studio web page in a WebView with a title bar, a load progress bar and a
 * JavaScript bridge named android. Native code talks to the page only by loading javascript: URLs.
 * It calls refreshLists on a broadcast or a new intent, shareStudio from the right title button,
 * and removeProductById or removePointById after a delete succeeds. The delete dialogs store the
 * target id in a field before sending the request, because onSucceed needs that id later to update
 * the page. Back navigation, from the key or the left title button, walks the WebView history
 * before closing the activity.
 */
package com.taltatia.jinfu.activity;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.contents.BaseContents;
import com.taltatia.jinfu.contents.JinFuPreference;
import com.taltatia.jinfu.net.NetRequest;
import com.taltatia.jinfu.net.NetResultListener;
import com.taltatia.jinfu.net.NetUtil;
import com.taltatia.jinfu.net.RequestParams;
import com.taltatia.jinfu.utils.JavaScriptinterface;
import com.taltatia.jinfu.utils.JinFuUtils;
import com.taltatia.jinfu.utils.ToastManager;
import com.taltatia.jinfu.view.DfheWebView;
import com.taltatia.jinfu.widget.ActionSheetDialog;
import com.taltatia.jinfu.widget.TitleBar;
import com.taltatia.jinfu.widget.WaitProgressDialog;
import com.umeng.analytics.MobclickAgent;

/**
 * 工作室
 */
public class WorkRoomWebActivity extends BaseActivity implements View.OnClickListener,NetResultListener {
    @Bind(R.id.titleBar)
    TitleBar titleBar;
    @Bind(R.id.wv_progressbar)
    ProgressBar wvProgressbar;
    @Bind(R.id.wvWorkRoom)
    DfheWebView wvWorkRoom;
    private String url;
    WaitProgressDialog progressDialog;
    private String productId;
    String viewpointId;

    /**
     * Registered in onCreate and unregistered in onDestroy; each broadcast asks the page to
     * refresh its lists with argument 1.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            wvWorkRoom.loadUrl("javascript:refreshLists('" + "1" + "')");
        }
    };

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void initWebView() {
        initTitleBar();
        // With studioUrl S, a decrypted user id 42 and version name V, the result is
        // S?userId=42&v=V.
        url = BaseContents.studioUrl.concat("?userId=" + NetUtil.decrypt(JinFuPreference.getUserId())) + "&v=" + JinFuUtils.getVersionName();
        titleBar.setLeftIcon(R.drawable.ic_titlebar_back).setMiddleText("").setRightIcon(R.drawable.ic_titlebar_refresh);
        titleBar.setOnClickListener(this);
        wvWorkRoom.setBackgroundColor(ContextCompat.getColor(this, R.color.white));

        wvWorkRoom.loadUrl(url);

        wvWorkRoom.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        wvWorkRoom.getSettings().setDisplayZoomControls(false);
        wvWorkRoom.getSettings().setSupportZoom(true);
        wvWorkRoom.getSettings().setBuiltInZoomControls(true);
        wvWorkRoom.getSettings().setUseWideViewPort(true);
        wvWorkRoom.getSettings().setLoadWithOverviewMode(true);
        // Remote WebView debugging is turned on only for debuggable builds on KitKat or newer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        wvWorkRoom.setInitialScale(100);
        wvWorkRoom.getSettings().setJavaScriptEnabled(true);
        // Page scripts reach JavaScriptinterface as window.android, which works only because
        // JavaScript is enabled on the line above.
        wvWorkRoom.addJavascriptInterface(new JavaScriptinterface(this), "android");
        wvWorkRoom.setWebViewClient(new WebViewClient() {
            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                // A history update hides the progress bar even when onProgressChanged has not yet
                // reported 100.
                if (wvProgressbar != null) {
                    wvProgressbar.setVisibility(View.GONE);
                }
                super.doUpdateVisitedHistory(view, url, isReload);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                titleBar.setMiddleText(view.getTitle());
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Replaces the failed page with the bundled error page; goBackOrFinish compares
                // against this exact URL to step past it.
                wvWorkRoom.loadUrl("file:///android_asset/webview_error/error.html");
                titleBar.setMiddleText("加载失败");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true keeps the WebView from following any link by itself;
                // loadOwnLinkOrOpenOutside receives the studio base URL and the target and handles
                // it.
                JinFuUtils.loadOwnLinkOrOpenOutside(wvWorkRoom, BaseContents.studioUrl, url);
                return true;
            }
        });
        wvWorkRoom.setWebChromeClient(chromeClient);
    }

    private void goBackOrFinish() {
        // On the error page the step is -2, which skips the error page and the entry before it.
        // With history [A, B, error], going back lands on A instead of B. If that step is not
        // possible, the activity finishes.
        int steps = "file:///android_asset/webview_error/error.html".equals(wvWorkRoom.getUrl()) ? -2 : -1;
        if (wvWorkRoom.canGoBackOrForward(steps)) {
            wvWorkRoom.goBackOrForward(steps);
        } else {
            finish();
        }
    }

    /**
     * 删除观点弹窗
     */
    public void showDeleteViewpointDialog(String viewId) {
        // Kept in a field because onSucceed reads it to remove the point from the page once the
        // request returns.
        viewpointId = viewId;
        // Back and outside touches can't dismiss the sheet; the gray first item only shows the
        // question and does nothing when clicked.
        new ActionSheetDialog(this)
                .builder()
                .hideCancel().setCancelable(false).setCanceledOnTouchOutside(false)
                .addSheetItem("要删除该观点吗？",
                        ActionSheetDialog.SheetItemColor.Gray,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {

                            }
                        })
                .addSheetItem("删除", ActionSheetDialog.SheetItemColor.Black,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // The wait dialog is created once and shared by both delete flows;
                                // onSucceed and onFailed cancel it.
                                if (progressDialog == null) {
                                    progressDialog = new WaitProgressDialog(WorkRoomWebActivity.this, "删除中...", R.anim.frame_common);
                                }
                                progressDialog.show();
                                RequestParams params = new RequestParams("jsonStr");
                                params.put("viewId", viewpointId);
                                // The reply comes back through onSucceed or onFailed under the
                                // method name DeleteView.
                                NetRequest.request("DeleteView", params, WorkRoomWebActivity.this, BaseContents.systemManagementServiceUrl);
                            }
                        }).show();
    }

    @Override
    public void onSucceed(String methodName, String backInfo) {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        switch (methodName) {
            case "FinishUserDailyTask":
                if (progressDialog != null) {
                    progressDialog.cancel();
                }
            case "DeleteProduct":     //删除商品
                MobclickAgent.onEvent(this, "click_delete_products");
                // Tells the page to drop the deleted product, using the id saved by
                // showDeleteProductDialog.
                wvWorkRoom.loadUrl("javascript:removeProductById('" + productId + "')");
                break;
            case "DeleteView":    //删除观点
                MobclickAgent.onEvent(this, "click_delete_viewpoint");
                wvWorkRoom.loadUrl("javascript:removePointById('" + viewpointId + "')");
                break;
        }

    }

    @Override
    public void onFailed(String methodName, String errString) {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        // Every failed request, whatever its method name, ends in the same toast carrying the
        // error text.
        ToastManager.showEnabledToast((Context) this, "失败  " + errString);
    }

    /**
     * 删除商品弹窗
     */
    public void showDeleteProductDialog(String productId) {
        // The parameter hides this field: the request below uses the parameter, onSucceed later
        // uses the field, and both hold the same id.
        this.productId = productId;
        new ActionSheetDialog(this)
                .builder()
                .hideCancel().setCancelable(false).setCanceledOnTouchOutside(false)
                .addSheetItem("要删除该产品吗？",
                        ActionSheetDialog.SheetItemColor.Gray,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {

                            }
                        })
                .addSheetItem("删除", ActionSheetDialog.SheetItemColor.Black,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                if (progressDialog == null) {
                                    progressDialog = new WaitProgressDialog(WorkRoomWebActivity.this, "删除中...", R.anim.frame_common);
                                }
                                progressDialog.show();
                                RequestParams params = new RequestParams("jsonStr");
                                params.put("productId", productId);
                                NetRequest.request("DeleteProduct", params, WorkRoomWebActivity.this, BaseContents.systemManagementServiceUrl);
                            }
                        }).show();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_right_layout:
                // The right title button runs the page's shareStudio function.
                wvWorkRoom.loadUrl("javascript:shareStudio()");
                break;
            case R.id.title_bar_left_layout:
                goBackOrFinish();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_room_web);
        // Binding must come before initWebView, which uses titleBar, wvProgressbar and wvWorkRoom.
        ButterKnife.bind(this);
        IntentFilter filter = new IntentFilter("broadcast.change_headimage");
        // The receiver gets this broadcast with the highest priority a normal filter allows.
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        registerReceiver(refreshReceiver, filter);
        initWebView();
    }

    /**
     * Built when the activity is constructed, so it already exists when initWebView installs it.
     * Progress below 10 is drawn as 10 so the bar shows from the start: 3 shows 10 and 55 shows
     * 55, and reaching 100 fills the bar and hides it.
     */
    WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            wvProgressbar.setMax(100);
            if (newProgress < 100) {
                wvProgressbar.setVisibility(View.VISIBLE);
                if (newProgress < 10) {
                    wvProgressbar.setProgress(10);
                } else {
                    wvProgressbar.setProgress(newProgress);

                }
            } else {
                wvProgressbar.setProgress(100);
                wvProgressbar.setVisibility(View.GONE);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate; leaving it registered would leak this activity.
        unregisterReceiver(refreshReceiver);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through goBackOrFinish, and the method returns false for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBackOrFinish();
        }
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        String update = intent.getStringExtra("update");
        // Refreshes the page lists with the update extra; a missing extra is concatenated as the
        // text null.
        wvWorkRoom.loadUrl("javascript:refreshLists('" + update + "')");
    }
}
