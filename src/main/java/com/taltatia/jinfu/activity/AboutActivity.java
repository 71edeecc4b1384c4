/*
 * Shows one of three web pages in a WebView, chosen by the "webview_param" intent extra, and
 * drives a title bar and progress bar around it. onCreate must call setupWebView first, because
 * that creates the layout and reads the extra, before the switch loads a URL. The WebViewClient
 * and WebChromeClient update the title, the progress bar and an error page as pages load. onClick
 * turns the title bar's left button into WebView back navigation and the right button into a jump
 * to a reply page, tracking which title bar variant to show in pageState.
 */
package com.taltatia.jinfu.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.contents.BaseContents;
import com.taltatia.jinfu.contents.JinFuPreference;
import com.taltatia.jinfu.mbean.BeanAboutLayout;
import com.taltatia.jinfu.net.NetUtil;
import com.taltatia.jinfu.utils.JavaScriptinterface;
import com.taltatia.jinfu.utils.JinFuUtils;

public class AboutActivity extends BaseActivity implements View.OnClickListener {

    BeanAboutLayout layout;
    private String webParam;
    /**
     * Title bar mode: 1 means the left-and-right bar, 2 means the reply page opened from the right
     * button; going back from 2 restores mode 1 and its bar.
     */
    private int pageState = 1;
    /**
     * Set in onCreate after the clients are installed; shouldOverrideUrlLoading reads it when each
     * link is clicked, so it holds the start page of the current screen.
     */
    private String currentUrl;


    WebChromeClient chromeClient = new WebChromeClient() {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            layout.progressBar.setMax(100);
            if (newProgress < 100) {
                layout.progressBar.setVisibility(View.VISIBLE);
                // Low progress is raised to a floor of 10 so the bar is visibly started: 3 shows
                // 10, 55 shows 55, and 100 hides the bar.
                if (newProgress < 10) {
                    layout.progressBar.setProgress(10);
                } else {
                    layout.progressBar.setProgress(newProgress);
                }
            } else {
                layout.progressBar.setProgress(100);
                layout.progressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

    };

    @SuppressLint("SetJavaScriptEnabled")
    public void setupWebView() {
        initTitleBar();
        webParam = getIntent().getStringExtra("webview_param");
        titleBar.setLeftIcon(R.drawable.ic_back);

        layout = new BeanAboutLayout(this);
        layout.webView.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_gray));
        layout.webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        layout.webView.getSettings().setDisplayZoomControls(false);
        layout.webView.getSettings().setSupportZoom(true);
        layout.webView.getSettings().setBuiltInZoomControls(true);
        layout.webView.getSettings().setUseWideViewPort(true);
        layout.webView.getSettings().setLoadWithOverviewMode(true);
        layout.webView.setInitialScale(100);
        layout.webView.getSettings().setJavaScriptEnabled(true);
        // Pages loaded here can call the JavaScriptinterface methods through a global object named
        // "android", which only works because JavaScript is enabled just above.
        layout.webView.addJavascriptInterface(new JavaScriptinterface(this),
                "android");
        layout.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void doUpdateVisitedHistory(WebView view, String url,
                                               boolean isReload) {
                if (layout.progressBar != null) {
                    layout.progressBar.setVisibility(View.GONE);
                }
                super.doUpdateVisitedHistory(view, url, isReload);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                titleBar.setMiddleText(view.getTitle());
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The error page is loaded on top of the failing URL, which is why the back button
                // steps two entries when it is showing.
                layout.webView.loadUrl("file:///android_asset/webview_error/error.html");
                titleBar.setMiddleText("加载失败");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading the link itself; JinFuUtils
                // receives both the starting URL and the clicked one and handles the navigation.
                JinFuUtils.loadOwnLinkOrOpenOutside(layout.webView, currentUrl, url);
                return true;
            }
        });
        layout.webView.setWebChromeClient(chromeClient);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_left_layout://返回按钮
                if (NetUtil.isNetworkAvailable()) {
                    // From the bundled error page, stepping back one would land on the failing
                    // page and trigger the error again, so two steps are used; otherwise one step.
                    int steps = "file:///android_asset/webview_error/error.html".equals(layout.webView.getUrl()) ? -2 : -1;
                    if (layout.webView.canGoBackOrForward(steps)) {
                        if (2 == pageState) {
                            pageState = 1;
                            showLeftRightTitle();
                        } else if (3 == pageState) {
                            pageState = 2;
                        }
                        layout.webView.goBackOrForward(steps);
                    } else {
                        // With no history left, the page is blanked and history cleared before the
                        // activity closes.
                        layout.webView.clearHistory();
                        layout.webView.loadUrl("about:blank");
                        finish();
                    }
                } else {
                    finish();
                }
                break;
            case R.id.title_bar_right_layout://回复按钮
                // Opens the reply page in the same WebView, so back navigation later returns to
                // the feedback page.
                layout.webView.loadUrl(BaseContents.replyUrl + JinFuPreference.getUserId() + "&v=" + JinFuUtils.getVersionName());
                pageState = 2;
                showLeftTitle();
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        setupWebView();
        // Unrecognised values load nothing and leave the WebView empty.
        switch (webParam) {
            case "0":
                currentUrl = BaseContents.appUrl + JinFuPreference.getUserId() + "&v=" + JinFuUtils.getVersionName();
                layout.webView.loadUrl(currentUrl);
                titleBar.setMiddleText("分享");
                showLeftTitle();
                break;
            case "1":
                currentUrl = BaseContents.aboutUrl + "?v=" + JinFuUtils.getVersionName();
                layout.webView.loadUrl(currentUrl);
                titleBar.setMiddleText("关于我们");
                showLeftTitle();
                break;
            case "2":
                currentUrl = BaseContents.feedbackUrl + JinFuPreference.getUserId() + "&v=" + JinFuUtils.getVersionName();
                layout.webView.loadUrl(currentUrl);
                pageState = 1;
                titleBar.setMiddleText("意见反馈").setRightText("回复记录");
                showLeftRightTitle();
                break;

        }
    }

    @Override
    protected void onPause() {
        // The current page reloads every time the activity pauses, before the superclass pause
        // handling runs.
        layout.webView.reload();
        super.onPause();
    }

    @Override
    protected void onResume() {

        super.onResume();
    }
}
