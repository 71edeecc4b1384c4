/*
 * Shows the web page named by the "trustNoticeUrl" extra inside a zoomable, uncached web view. A
 * WebViewClient keeps link navigation inside the view, puts the page title in the title bar when
 * loading ends and swaps in a bundled error page on failure. The WebChromeClient field drives the
 * progress bar, and the back area closes the activity.
 */
package com.taltatia.jinfu.activity;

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
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.view.DfheWebView;
import com.taltatia.jinfu.widget.TitleBar;

public class TrustNoticeWebActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.titleBar)
    TitleBar titleBar;
    @Bind(R.id.wv_progressbar)
    ProgressBar wvProgressbar;
    @Bind(R.id.wv_trust_notice)
    DfheWebView wvTrustNotice;
    private String noticeUrl;
    private RelativeLayout backLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_trust_notice_web);
        ButterKnife.bind(this);
        noticeUrl = getIntent().getStringExtra("trustNoticeUrl");
        initViews();
    }

    private void initViews() {
        initTitleBar();
        // The middle text is a placeholder until onPageFinished replaces it with the page title.
        titleBar.setLeftText("关闭").setMiddleText("公告详情");
        titleBar.setOnClickListener(this);
        backLayout = (RelativeLayout) findViewById(R.id.title_bar_left_layout);
        backLayout.setOnClickListener(this);

        wvTrustNotice.setBackgroundColor(ContextCompat.getColor(this, R.color.deep_gray_background));
        wvTrustNotice.loadUrl(noticeUrl);
        // LOAD_NO_CACHE makes each load come from the network rather than the cache.
        wvTrustNotice.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // The built-in controls give pinch zoom; turning off their display hides the on-screen
        // zoom buttons.
        wvTrustNotice.getSettings().setDisplayZoomControls(false);
        wvTrustNotice.getSettings().setSupportZoom(true);//支持缩放
        wvTrustNotice.getSettings().setBuiltInZoomControls(true);//使用内部控制器显示缩放比例
        wvTrustNotice.getSettings().setUseWideViewPort(true);//支持viewport
        wvTrustNotice.getSettings().setLoadWithOverviewMode(true);//支持大宽比例显示
        // Remote debugging of web content needs API 19 or newer, and here it is turned on only
        // when the app is built debuggable.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0)
        {
            WebView.setWebContentsDebuggingEnabled(true);//支持DEBUG调试网页源码
        }

        wvTrustNotice.setInitialScale(100);
        wvTrustNotice.getSettings().setJavaScriptEnabled(true);

        wvTrustNotice.setWebViewClient(new WebViewClient() {
            @Override

            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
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
                //加载失败时展示的网页
                wvTrustNotice.loadUrl("file:///android_asset/webview_error/error.html");
                titleBar.setMiddleText("加载失败");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //当url需要跳转，该方法会被回调
                wvTrustNotice.loadUrl(url);
                return true;
            }
        });
        wvTrustNotice.setWebChromeClient(chromeClient);
    }

    /**
     * Built as a field initializer, so it already exists when initViews passes it to
     * setWebChromeClient during onCreate.
     */
    WebChromeClient chromeClient = new WebChromeClient() {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            wvProgressbar.setMax(100);
            if (newProgress < 100) {
                wvProgressbar.setVisibility(View.VISIBLE);
                // Progress below 10 is shown as 10 so the bar is visibly filled from the start;
                // for example 3 shows 10, 45 shows 45, and 100 fills the bar and then hides it.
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
    public void onClick(View v) {
        // Only the back area is handled; clicks on the title bar itself fall through with no
        // action.
        switch (v.getId()) {
            case R.id.title_bar_left_layout:
                finish();
                break;
        }
    }
}
