/*
 * Shows a product detail page in a WebView from a URL passed as an intent extra, with a progress
 * bar and a page-derived title. Links open inside the same WebView. A load error swaps in a local
 * error page. The hardware back key and the title bar's back both step back through the WebView
 * history, skipping the error page, and close the screen only when there is nothing left to go
 * back to.
 */
package com.taltatia.jinfu.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.mbean.BeanSigninLayout;
import com.taltatia.jinfu.widget.TitleBar;

public class ChatProductDetailUrlPageActivity extends BaseActivity implements View.OnClickListener {
    TitleBar productDetailTitleBar;
    BeanSigninLayout signinLayout;
    /**
     * Read once in onCreate before initViews, which loads it straight away.
     */
    private String detailUrl;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_is_review_call);
        detailUrl = getIntent().getStringExtra("CHAT_PRODUCT_DETAIL_INFO");
        initViews();
    }

    public void initViews() {/*头部*/
        productDetailTitleBar = (TitleBar) this.findViewById(R.id.title_bar);
        productDetailTitleBar.setMiddleText("产品详情");
        productDetailTitleBar.setLeftIcon(R.mipmap.icon_back);
        productDetailTitleBar.setAllBackgroundResource(R.color.yellowcd00);
        productDetailTitleBar.setBackgroundResource(R.color.yellowcd00);
        productDetailTitleBar.setOnClickListener(this);

        signinLayout = new BeanSigninLayout(this);
        signinLayout.dfheWebView.setBackgroundColor(ContextCompat.getColor(this,R.color.tab_normal));
        // The page request starts here, and the settings below are applied to the same WebView
        // right after it.
        signinLayout.dfheWebView.loadUrl(detailUrl);
        signinLayout.dfheWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        signinLayout.dfheWebView.getSettings().setDisplayZoomControls(false);
        signinLayout.dfheWebView.getSettings().setSupportZoom(true);
        signinLayout.dfheWebView.getSettings().setBuiltInZoomControls(true);
        // Wide viewport with overview mode, initial scale 100 and zoom enabled but without the
        // on-screen zoom buttons lets the page be shown at full width and pinch-zoomed.
        signinLayout.dfheWebView.getSettings().setUseWideViewPort(true);
        signinLayout.dfheWebView.getSettings().setLoadWithOverviewMode(true);
        signinLayout.dfheWebView.setInitialScale(100);
        signinLayout.dfheWebView.getSettings().setJavaScriptEnabled(true);/*响应js*/
        signinLayout.dfheWebView.setBackgroundColor(Color.WHITE);   //设置背景色
        signinLayout.dfheWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                // Hides the progress bar when a history entry is recorded, alongside the chrome
                // client's own handling of the bar.
                if (null != signinLayout.progressBar) {
                    signinLayout.progressBar.setVisibility(View.GONE);
                }
                super.doUpdateVisitedHistory(view, url, isReload);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The title bar takes the page's own title once loading finishes, replacing the
                // fixed text set above.
                productDetailTitleBar.setMiddleText(view.getTitle());
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Loading the error page adds a history entry on top of the failed URL; the back
                // handlers skip two steps to get past both.
                signinLayout.dfheWebView.loadUrl("file:///android_asset/webview_error/error.html");
                productDetailTitleBar.setMiddleText("加载失败");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true with this loadUrl keeps every link inside this WebView instead of
                // handing it to an external browser.
                signinLayout.dfheWebView.loadUrl(url);    // 根据传入的参数再去加载新的网页
                return true;    // 表示当前WebView可以处理打开新网页的请求，不用借助系统浏览器
            }
        });
        signinLayout.dfheWebView.setWebChromeClient(chromeClient);
    }

    WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView webView, int i) {
            super.onProgressChanged(webView, i);
            signinLayout.progressBar.setMax(100);
            // Progress under 10 is shown as 10 so the bar is visible from the start: 5 shows 10,
            // 60 shows 60, and 100 fills the bar and hides it.
            if (i < 100) {
                signinLayout.progressBar.setVisibility(View.VISIBLE);
                if (i < 10) {
                    signinLayout.progressBar.setProgress(10);
                } else {
                    signinLayout.progressBar.setProgress(i);
                }
            } else {
                signinLayout.progressBar.setProgress(100);
                signinLayout.progressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public void onReceivedTitle(WebView webView, String s) {
            super.onReceivedTitle(webView, s);
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            isActive = true;
            // On the error page, -2 steps past both the error page and the failed URL; otherwise
            // -1 goes to the previous page. If that step is not possible, the screen closes.
            int steps = "file:///android_asset/webview_error/error.html".equals(signinLayout.dfheWebView.getUrl()) ? -2 : -1;
            if (signinLayout.dfheWebView.canGoBackOrForward(steps)) {
                signinLayout.dfheWebView.goBackOrForward(steps);
            } else {
                finish();
            }
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_back_btn:
            case R.id.title_bar_left_layout: // the title bar reports its own left slot
                // Same back logic as the back key, so the title bar's back and the hardware back
                // behave alike.
                int steps = "file:///android_asset/webview_error/error.html".equals(signinLayout.dfheWebView.getUrl()) ? -2 : -1;
                if (signinLayout.dfheWebView.canGoBackOrForward(steps)) {
                    signinLayout.dfheWebView.goBackOrForward(steps);
                } else {
                    finish();
                }
                break;
        }
    }
}
