/*
 * Shows a web page whose address arrives in the "url" intent extra, inside a web view with a title
 * bar and a progress bar. onCreate binds the views, reads the address, then configures and loads
 * the web view. A custom web client decides how in-page links open, shows a local error page when
 * loading fails, and copies the page title into the title bar. A chrome client drives the progress
 * bar from the load progress. The JavaScript bridge is also given the title bar, so page scripts
 * can reach it through that object.
 */
package com.taltatia.jinfu.activity;

import android.annotation.TargetApi;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.jsinterface.WebPlanJsInterface;
import com.taltatia.jinfu.utils.JinFuUtils;
import com.taltatia.jinfu.view.DfheWebView;
import com.taltatia.jinfu.widget.TitleBar;

public class PlanWebParamsConfirmActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.titleBar)
    TitleBar titleBar;
    @Bind(R.id.wv_progressbar)
    ProgressBar wvProgressbar;
    @Bind(R.id.wv_plan_params_confirm)
    DfheWebView wvPlanParamsConfirm;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_web_params_confirm);
        ButterKnife.bind(this);
        // Read before initWebView, because loadUrl and the link handler both use this field; a
        // missing extra leaves it null.
        url = getIntent().getStringExtra("url");
        initWebView();

    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void initWebView() {
        initTitleBar();
        titleBar.setLeftText("\u53d6\u6d88");
        // The activity itself handles title bar clicks; onClick finishes only for the left layout
        // id.
        titleBar.setOnClickListener(this);
        wvPlanParamsConfirm.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        // The load is started before the settings below are applied, so those settings affect this
        // load only as far as the web view reads them afterwards.
        wvPlanParamsConfirm.loadUrl(url);
        wvPlanParamsConfirm.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        //隐藏网页上自带放大缩小
        wvPlanParamsConfirm.getSettings().setDisplayZoomControls(false);
        //  设置支持缩放
        wvPlanParamsConfirm.getSettings().setSupportZoom(true);
        //设置内置的缩放控件，若为false则该WebView不可缩放
        wvPlanParamsConfirm.getSettings().setBuiltInZoomControls(true);
        //自适应屏幕
        wvPlanParamsConfirm.getSettings().setUseWideViewPort(true);
        wvPlanParamsConfirm.getSettings().setLoadWithOverviewMode(true);
        // Remote debugging of web contents is switched on only for debuggable builds on KitKat or
        // later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        wvPlanParamsConfirm.setInitialScale(100);
        //通用js
        wvPlanParamsConfirm.getSettings().setJavaScriptEnabled(true);
        // Page scripts reach WebPlanJsInterface under the global name "android". They can call it
        // because JavaScript is enabled on the line above.
        wvPlanParamsConfirm.addJavascriptInterface(new WebPlanJsInterface(this,titleBar), "android");
        wvPlanParamsConfirm.setWebViewClient(new WebViewClient() {
            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                // Hides the progress bar whenever a navigation is recorded in history. The null
                // check covers the bar being unbound.
                if (wvProgressbar != null) {
                    wvProgressbar.setVisibility(View.GONE);
                }
                super.doUpdateVisitedHistory(view, url, isReload);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Replaces the title bar's middle text with the page's own title after every
                // finished load.
                titleBar.setMiddleText(view.getTitle());
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Swaps the failed page for the bundled error page and sets a fixed failure title.
                wvPlanParamsConfirm.loadUrl("file:///android_asset/webview_error/error.html");
                titleBar.setMiddleText("\u52a0\u8f7d\u5931\u8d25");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                /**
                 此代码的作用是在 webView 上点击本站连接时候再次调用一次网络请求，其它连接交给系统的浏览器
                 */
                JinFuUtils.loadOwnLinkOrOpenOutside(wvPlanParamsConfirm, PlanWebParamsConfirmActivity.this.url, url);
                // Returning true stops the web view from loading the link itself, so JinFuUtils
                // has full control of where the link goes.
                return true;
            }
        });

        wvPlanParamsConfirm.setWebChromeClient(chromeClient);
    }

    /**
     * Built as a field initializer, so it already exists when initWebView assigns it during
     * onCreate.
     */
    WebChromeClient chromeClient = new WebChromeClient() {
        /**
         * 获得网页返回的进度
         * @param newProgress 进度
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Scale 0 to 100 matches the progress values WebView reports.
            wvProgressbar.setMax(100);
            // Early progress is raised to at least 10 so the bar is visible at once. Progress 4
            // shows as 10, progress 55 shows as 55, and progress 100 fills the bar and hides it.
            if (newProgress < 100) {
                wvProgressbar.setVisibility(View.VISIBLE);
                //进度最少显示10
                if (newProgress < 10) {
                    wvProgressbar.setProgress(10);
                } else {
                    wvProgressbar.setProgress(newProgress);
                }
            } else {
                wvProgressbar.setProgress(100);
                //新页面加载完毕后隐藏进度条
                wvProgressbar.setVisibility(View.GONE);
            }
        }

        /**
         * 获得网页的标题
         */
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

    };

    @Override
    public void onClick(View v) {
        // Any click whose view id is not the left layout is ignored.
        switch (v.getId()) {
            case R.id.title_bar_left_layout:
                finish();
                break;
        }
    }
}
