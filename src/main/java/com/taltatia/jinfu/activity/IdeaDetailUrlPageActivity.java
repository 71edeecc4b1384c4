/*
 * Shows the web page named by a MineIdeaBean's linkPath in a WebView with zoom, no caching and
 * JavaScript enabled. onCreate reads the bean and calls initView, which sets the title, appends
 * the app version to the link and loads it. Once a page finishes loading, the title shows that
 * page's own title. A load error swaps in a bundled error page, and both the title-bar back button
 * and the back key step through WebView history before closing the screen. No JavaScript bridge is
 * registered on this WebView.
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
import com.taltatia.jinfu.bean.MineIdeaBean;
import com.taltatia.jinfu.mbean.BeanSigninLayout;
import com.taltatia.jinfu.utils.JinFuUtils;
import com.taltatia.jinfu.widget.TitleBar;
import com.umeng.analytics.MobclickAgent;

public class IdeaDetailUrlPageActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Progress below 10 is shown as 10 so the bar appears at once; for example, 4 shows 10 and 60
     * shows 60. Reaching 100 hides the bar.
     */
    WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            contentLayout.progressBar.setMax(100);
            if (newProgress < 100) {
                contentLayout.progressBar.setVisibility(View.VISIBLE);
                if (newProgress < 10)
                    contentLayout.progressBar.setProgress(10);
                else
                    contentLayout.progressBar.setProgress(newProgress);
            } else {
                contentLayout.progressBar.setProgress(100);
                contentLayout.progressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    };
    TitleBar ideaDetailTitleBar;
    BeanSigninLayout contentLayout;
    private MineIdeaBean ideaBean;

    public void initView() {
        ideaDetailTitleBar = (TitleBar) findViewById(R.id.titleBar3);
        // The bean's title is shown only until the first page finishes loading, when
        // onPageFinished replaces it with the page title. A fixed label is used when the bean has
        // no title.
        if (ideaBean != null && ideaBean.title != null)
            ideaDetailTitleBar.setMiddleText(ideaBean.title);
        else
            ideaDetailTitleBar.setMiddleText("观点详情");
        ideaDetailTitleBar.setLeftIcon(R.drawable.back_contacts_selector);
        ideaDetailTitleBar.setBackgroundResource(R.color.jf_main_color);
        ideaDetailTitleBar.setOnClickListener(this);
        contentLayout = new BeanSigninLayout(this);
        contentLayout.dfheWebView.setBackgroundColor(ContextCompat.getColor(IdeaDetailUrlPageActivity.this, R.color.gray33));
        // Appends the version as "?v=" or "&v=", depending on whether linkPath already has a
        // query string. Without an ideaBean there is nothing to show, so the screen closes.
        if (ideaBean == null) {
            finish();
            return;
        }
        // For example, a linkPath of "a/b?x=1" becomes "a/b?x=1&v=" plus the version, and "a/b"
        // becomes "a/b?v=" plus the version.
        String url = ideaBean.linkPath + (ideaBean.linkPath != null && ideaBean.linkPath.contains("?") ? "&v=" : "?v=") + JinFuUtils.getVersionName();
        contentLayout.dfheWebView.loadUrl(url);
        contentLayout.dfheWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        contentLayout.dfheWebView.getSettings().setDisplayZoomControls(false);
        contentLayout.dfheWebView.getSettings().setSupportZoom(true);
        contentLayout.dfheWebView.getSettings().setBuiltInZoomControls(true);
        contentLayout.dfheWebView.getSettings().setUseWideViewPort(true);
        contentLayout.dfheWebView.getSettings().setLoadWithOverviewMode(true);
        contentLayout.dfheWebView.setInitialScale(100);
        contentLayout.dfheWebView.getSettings().setJavaScriptEnabled(true);

        contentLayout.dfheWebView.setBackgroundColor(Color.WHITE);
        contentLayout.dfheWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                if (contentLayout.progressBar != null)
                    contentLayout.progressBar.setVisibility(View.GONE);

                super.doUpdateVisitedHistory(view, url, isReload);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                ideaDetailTitleBar.setMiddleText(view.getTitle());
            }


            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The error page is loaded on top of the failing page, which is why the back
                // handlers step two entries from it.
                contentLayout.dfheWebView.loadUrl("file:///android_asset/webview_error/error.html");
                ideaDetailTitleBar.setMiddleText("加载失败");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Keeps every followed link inside this WebView; returning true marks the
                // navigation as handled.
                contentLayout.dfheWebView.loadUrl(url);
                return true;
            }

        });
        contentLayout.dfheWebView.setWebChromeClient(chromeClient);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_left_layout: {
                // From the error page this steps back two entries, past the error page and the one
                // before it; from any other page it steps back one. When history is too short, the
                // activity finishes.
                int steps = "file:///android_asset/webview_error/error.html".equals(contentLayout.dfheWebView.getUrl()) ? -2 : -1;
                if (contentLayout.dfheWebView.canGoBackOrForward(steps))
                    contentLayout.dfheWebView.goBackOrForward(steps);
                else
                    this.finish();
            }
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_idea_detail_url_page);
        MobclickAgent.onEvent(this, "studio_viewpoint_detailed");
        // The intent supplies the bean under "URL_ITEM_IDEA_DETAIL". initView closes the screen
        // when it is absent.
        ideaBean = (MineIdeaBean) getIntent().getSerializableExtra("URL_ITEM_IDEA_DETAIL");
        initView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Uses the same step rule as the title-bar back button and returns false once it has
        // handled the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            isActive = true;
            int steps = "file:///android_asset/webview_error/error.html".equals(contentLayout.dfheWebView.getUrl()) ? -2 : -1;
            if (contentLayout.dfheWebView.canGoBackOrForward(steps))
                contentLayout.dfheWebView.goBackOrForward(steps);
            else {
                this.finish();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

}
